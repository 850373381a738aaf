/*
 * A full-size space link card that inflates its own layout and fixes the rounding and text
 * truncation once at construction. Its setters each write one child view: avatar, thumbnail,
 * title, description or the remove button. setWithSpaceLinkAttachment passes this view and the
 * model to SpaceLinkAttachmentBinder.bind, so the binder fills the card.
 */
package com.syrino.android.features.media.attachments.link.space

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.databinding.EmbeddedSpaceLinkViewLayoutBinding
import com.syrino.android.extensions.visible
import ui.listeners.PresenceExpandClickListener
import jalvilio.SpaceLinkAttachmentBinder

class SpaceLinkAttachmentDefaultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr), SpaceLinkAttachmentView
{
    // Attaching to this view during property initialization makes the binding usable in init.
    private val binding = run {
        val view = inflate(context, R.layout.embedded_space_link_view_layout, this)
        EmbeddedSpaceLinkViewLayoutBinding.bind(view)
    }

    init {
        // Only the top corners of the thumbnail are rounded, matching a card whose text sits below
        // the image.
        binding.linkThumbnail.setRounding(CornerRadius.topOnlyRes(R.dimen.embedded_link_corner_radius))

        // The title is cut to a single line ending in an ellipsis.
        binding.linkTitle.apply {
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 1
        }
        // The description is allowed up to two lines before it ends in an ellipsis.
        binding.linkDescription.apply {
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 2
        }
    }

    override fun setAvatar(avatarUrl: String) {
        binding.linkAvatar.setAvatarUrl(avatarUrl)
    }

    override fun setDescription(text: String) {
        binding.linkDescription.text = text
    }

    override fun setImage(url: String) {
        binding.linkThumbnail.loadThumbnail(url)
    }

    override fun setOnRemoveListener(onClose: MNAction?) {
        // A null onClose is replaced with an empty action, so the listener is always given a
        // non-null action.
        binding.linkRemoveButton.setOnClickListener(PresenceExpandClickListener(onClose ?: MNAction { }, 4))
    }

    override fun setTitle(text: String) {
        binding.linkTitle.text = text
    }

    override fun toggleRemoveLink(show: Boolean) {
        binding.linkRemoveButton.visible(show)
    }

    override fun setWithSpaceLinkAttachment(model: SpaceLinkAttachmentModel) {
        SpaceLinkAttachmentBinder.bind(this, model)
    }
}
