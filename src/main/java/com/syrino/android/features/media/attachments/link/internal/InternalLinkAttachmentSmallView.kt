/*
 * Shows a compact preview of an internal link attachment by inflating its layout into this
 * ConstraintLayout and forwarding each setter to one child view. Callers fill it through the
 * InternalLinkAttachmentView methods, and the thumbnail's left-only corner rounding is fixed once
 * at construction.
 */
package com.syrino.android.features.media.attachments.link.internal

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.Tag
import com.syrino.android.databinding.EmbeddedInternalLinkSmallViewLayoutBinding
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.BadgeModel

class InternalLinkAttachmentSmallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr), InternalLinkAttachmentView {

    /**
     * Inflating with this as the root attaches the layout's children directly to this view.
     * Because it is declared before the init block, the binding is ready when init runs.
     */
    private val binding = EmbeddedInternalLinkSmallViewLayoutBinding.bind(inflate(
        context,
        R.layout.embedded_internal_link_small_view_layout,
        this
    ))

    override fun setBadge(tag: Tag) {
        // The arguments 0 and 1 are passed unchanged to BadgeModel.createEmbeddedLinkTag along
        // with the tag.
        binding.linkBadge.setBadgeModel(BadgeModel.createEmbeddedLinkTag(tag, 0, 1))
    }

    override fun setDescription(text: String) {
        binding.linkDescription.text = text
    }

    override fun setImage(url: String) {
        binding.linkThumbnail.loadThumbnail(url)
    }

    override fun setOnRemoveListener(onClose: MNAction?) {
        // A null onClose still installs a listener, so taps do nothing. A later call replaces the
        // earlier listener.
        binding.linkRemoveButton.setOnClickListener { onClose?.run() }
    }

    override fun setTitle(text: String) {
        binding.linkTitle.text = text
    }

    override fun toggleRemoveLink(show: Boolean) {
        binding.linkRemoveButton.visible(show)
    }

    /**
     * Kotlin runs initializers in textual order. Moving this block above the binding property
     * would touch binding before it is assigned.
     */
    init {
        binding.linkThumbnail.setRounding(
            CornerRadius.leftOnlyRes(R.dimen.embedded_link_corner_radius))
    }
}
