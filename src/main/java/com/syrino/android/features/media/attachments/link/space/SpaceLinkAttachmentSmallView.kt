/*
 * Small preview for a space link that inflates its own layout, rounds only the left corners of the
 * thumbnail, and passes each setter to one bound child view. The description is ignored. A whole
 * model is applied by handing this view and the model to SpaceLinkAttachmentBinder.
 */
package com.syrino.android.features.media.attachments.link.space

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.databinding.EmbeddedSpaceLinkSmallViewLayoutBinding
import com.syrino.android.extensions.visible
import jalvilio.SpaceLinkAttachmentBinder

class SpaceLinkAttachmentSmallView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr), SpaceLinkAttachmentView {

    // Inflating with this as the root attaches the layout directly to this view, and bind then
    // finds its children.
    val binding = EmbeddedSpaceLinkSmallViewLayoutBinding.bind(
        inflate(
            context,
            R.layout.embedded_space_link_small_view_layout,
            this,
        )
    )

    init {
        // Kotlin runs initializers in declaration order, so this block must stay below binding or
        // it would read an unset property.
        binding.linkThumbnail.setRounding(CornerRadius.leftOnlyRes(R.dimen.embedded_link_corner_radius))
    }

    override fun setAvatar(avatarUrl: String) {
        binding.linkAvatar.setAvatarUrl(avatarUrl)
    }

    override fun setDescription(text: String) {
        // No description in this view, do nothing here.
    }

    override fun setTitle(text: String) {
        binding.linkTitle.text = text
    }

    override fun setImage(url: String) {
        binding.linkThumbnail.loadThumbnail(url)
    }

    override fun setOnRemoveListener(onClose: MNAction?) {
        // The click listener is always installed; with a null action a click does nothing.
        binding.linkRemoveButton.setOnClickListener { onClose?.run() }
    }

    override fun toggleRemoveLink(show: Boolean) {
        binding.linkRemoveButton.visible(show)
    }

    override fun setWithSpaceLinkAttachment(model: SpaceLinkAttachmentModel) {
        SpaceLinkAttachmentBinder.bind(this, model)
    }
}
