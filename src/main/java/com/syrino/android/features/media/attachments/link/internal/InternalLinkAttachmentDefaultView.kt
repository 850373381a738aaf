/*
 * Draws the full-size preview of an internal link, with a thumbnail, a space badge, a title, a
 * description and a remove button. It inflates its own layout into itself and is filled only
 * through the InternalLinkAttachmentView setters, each writing one bound child. The init block
 * fixes the rounding and text truncation for every link.
 */
package com.syrino.android.features.media.attachments.link.internal

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.Tag
import com.syrino.android.databinding.EmbeddedInternalLinkViewLayoutBinding
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.BadgeModel

class InternalLinkAttachmentDefaultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
),
    InternalLinkAttachmentView {

    /**
     * With this as the root, the layout's children are attached to this view before the binding
     * looks them up.
     */
    private val binding = EmbeddedInternalLinkViewLayoutBinding.bind(
        inflate(
            context,
            R.layout.embedded_internal_link_view_layout,
            this
        )
    )

    init {
        // Only the top corners of the thumbnail are rounded.
        binding.linkThumbnail.setRounding(CornerRadius.topOnlyRes(R.dimen.embedded_link_corner_radius))
        binding.linkTitle.apply {
            // The title can use two lines and the description only one, and any overflow ends in
            // an ellipsis.
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 2
        }
        binding.linkDescription.apply {
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 1
        }
    }

    override fun setBadge(tag: Tag) {
        // The tag is turned into a BadgeModel before it reaches the badge view.
        binding.linkBadge.setBadgeModel(BadgeModel.createEmbeddedLinkTag(tag))
    }

    override fun setDescription(text: String) {
        binding.linkDescription.setText(text)
    }

    override fun setImage(url: String) {
        binding.linkThumbnail.loadThumbnail(url)
    }

    override fun setOnRemoveListener(onClose: MNAction?) {
        // A null onClose still sets a listener, and tapping it then does nothing.
        binding.linkRemoveButton.setOnClickListener { onClose?.run() }
    }

    override fun setTitle(text: String) {
        binding.linkTitle.setText(text)
    }

    override fun toggleRemoveLink(show: Boolean) {
        binding.linkRemoveButton.visible(show)
    }
}
