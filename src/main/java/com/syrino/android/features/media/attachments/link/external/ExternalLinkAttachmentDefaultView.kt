/*
 * A default external link card view that inflates its layout into itself and fills title,
 * description, favicon, thumbnail and remove button through setters. It has two display modes.
 * setupImageView stretches the thumbnail to full height and hides the text, while setupLinkView
 * restores the thumbnail height captured at construction and shows the text again. The title is
 * limited to two lines and the description to one, each ending in an ellipsis.
 */
package com.syrino.android.features.media.attachments.link.external

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.databinding.EmbeddedExternalLinkViewLayoutBinding
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.extensions.visible

class ExternalLinkAttachmentDefaultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ExternalLinkAttachmentView {
    private val binding = EmbeddedExternalLinkViewLayoutBinding.bind(
        inflate(context, R.layout.embedded_external_link_view_layout, this)
    )
    /**
     * Captured once, from the layout params the inflated layout gave, before any mode switch. It
     * must be declared after binding, since property initialisers run in order. setupLinkView uses
     * it to undo the MATCH_PARENT set by setupImageView.
     */
    private val thumbnailDefaultHeight = binding.linkThumbnail.layoutParams.height

    init {
        binding.linkThumbnail.setRounding(CornerRadius.topOnlyRes(R.dimen.embedded_link_corner_radius))
        binding.linkTitle.setEllipsize(TextUtils.TruncateAt.END)
        binding.linkTitle.setMaxLines(2)
        binding.linkDescription.setEllipsize(TextUtils.TruncateAt.END)
        binding.linkDescription.setMaxLines(1)
        // The favicon keeps its own colours instead of a tint, and its label is cut to a single
        // line.
        binding.linkFavicon.clearIconColor()
        binding.linkFavicon.textMaxLines = 1
    }

    override fun setDescription(text: String) {
        binding.linkDescription.text = text
    }

    /**
     * The interface version always uses grey_5 for the label, whereas the three-argument overload
     * below picks white for image links.
     */
    override fun setFavicon(url: String, name: String) {
        binding.linkFavicon.setIcon(url)
        binding.linkFavicon.text = name
        binding.linkFavicon.setOverrideTextColor(MNColor.grey_5)
    }

    @SuppressLint("RtlHardcoded")
    override fun togglePlayIcon(show: Boolean) {
        binding.linkThumbnail.togglePlayIcon(show)
        // The play icon is pinned to the bottom-left of the thumbnail. RtlHardcoded is suppressed
        // because LEFT stays on the left in right-to-left layouts too.
        binding.linkThumbnail.setIconGravity(Gravity.LEFT or Gravity.BOTTOM)
    }

    fun setFavicon(url: String, name: String, isImage: Boolean) {
        binding.linkFavicon.setIcon(url)
        binding.linkFavicon.text = name
        // For example, isImage true gives white text, and false gives grey_5, the same as the
        // two-argument version.
        binding.linkFavicon.setOverrideTextColor(if (isImage) MNColor.white else MNColor.grey_5)
    }

    override fun setImage(url: String) {
        binding.linkThumbnail.loadThumbnail(url)
    }

    override fun setOnRemoveListener(onClose: MNAction?) {
        binding.linkRemoveButton.setOnClickListener { MNCallback.safeInvoke(onClose) }
    }

    override fun setTitle(text: String) {
        binding.linkTitle.text = text
    }

    override fun toggleRemoveLink(show: Boolean) {
        binding.linkRemoveButton.visible(show)
    }

    /**
     * Both setup methods set the same three properties, so either can follow the other in any
     * order without leaving state behind.
     */
    fun setupImageView() {
        binding.linkThumbnail.setLayoutParamsHeight(LayoutParams.MATCH_PARENT)
        binding.linkTitle.visible(false)
        binding.linkDescription.visible(false)
    }

    fun setupLinkView() {
        binding.linkThumbnail.setLayoutParamsHeight(thumbnailDefaultHeight)
        binding.linkTitle.visible(true)
        binding.linkDescription.visible(true)
    }
}
