/*
 * Draws a compact external-link preview with a thumbnail, a favicon with site name, a title, a
 * description and a remove button. It inflates its own layout into itself and is filled only
 * through the ExternalLinkAttachmentView setters, each writing one bound child. The init block
 * sets the styling that stays the same for every link.
 */
package com.syrino.android.features.media.attachments.link.external

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.databinding.EmbeddedExternalLinkSmallViewLayoutBinding
import com.syrino.android.extensions.visible

class ExternalLinkAttachmentSmallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    ExternalLinkAttachmentView {

    /**
     * Passing this as the root attaches the inflated children to this view, so the binding finds
     * them inside it.
     */
    private val binding = EmbeddedExternalLinkSmallViewLayoutBinding.bind(
        inflate(context, R.layout.embedded_external_link_small_view_layout, this)
    )

    init {
        binding.linkThumbnail.apply {
            setRounding(CornerRadius.leftOnlyRes(R.dimen.embedded_link_corner_radius))
        }
        // The favicon keeps its own icon colours, and its site name is grey and held to one line.
        binding.linkFavicon.apply {
            clearIconColor()
            setOverrideTextColor(MNColor.grey_3)
            setTextMaxLines(1)
        }
    }

    override fun setDescription(text: String) {
        binding.linkDescription.setText(text)
    }

    override fun setFavicon(url: String, name: String) {
        with(binding.linkFavicon) {
            setIcon(url)
            setText(name)
        }
    }

    override fun setImage(url: String) {
        binding.linkThumbnail.loadThumbnail(url)
    }

    override fun setOnRemoveListener(onClose: MNAction?) {
        // A null onClose still installs a listener, and that listener does nothing when tapped.
        binding.linkRemoveButton.setOnClickListener { onClose?.run() }
    }

    override fun setTitle(text: String) {
        binding.linkTitle.setText(text)
    }

    @SuppressLint("RtlHardcoded")
    override fun togglePlayIcon(show: Boolean) {
        binding.linkThumbnail.togglePlayIcon(show)
        // Gravity is set again on every toggle, pinning the play icon to the bottom-left. LEFT is
        // used instead of START, which is why the RTL lint warning is suppressed.
        binding.linkThumbnail.setIconGravity(Gravity.BOTTOM or Gravity.LEFT)
    }

    override fun toggleRemoveLink(show: Boolean) {
        binding.linkRemoveButton.visible(show)
    }
}
