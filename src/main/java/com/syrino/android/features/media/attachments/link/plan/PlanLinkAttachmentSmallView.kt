/*
 * Compact view for a plan link attachment. It inflates its layout into itself and sets up the
 * avatar row and thumbnail corners once in init, so later setters only push content. Its setters
 * are driven by PlanLinkAttachmentBinder from a PlanLinkAttachmentModel. The remove button is
 * wired and shown through separate calls, so a listener can be set while the button stays hidden.
 */
package com.syrino.android.features.media.attachments.link.plan

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.databinding.EmbeddedPlanLinkSmallViewLayoutBinding
import com.syrino.android.extensions.visible
import app.bindings.PlanLinkAttachmentBinder

class PlanLinkAttachmentSmallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), PlanLinkAttachmentView {
    /**
     * View.inflate with this as root attaches the layout to this ConstraintLayout, so bind finds
     * the child views under it.
     */
    private val binding: EmbeddedPlanLinkSmallViewLayoutBinding = EmbeddedPlanLinkSmallViewLayoutBinding
        .bind(View.inflate(context, R.layout.embedded_plan_link_small_view_layout, this))

    init {
        binding.linkAvatars.apply {
            setSize(R.dimen.pixel_24dp)
            setLayout(0)
            setSpacing(2)
        }
        // Only the left corners are rounded, using a dimension resource for the radius.
        binding.linkThumbnail.setRounding(
            CornerRadius.leftOnlyRes(R.dimen.embedded_link_corner_radius)
        )
    }

    override fun setAvatars(avatarUrls: List<String>) {
        // Each URL becomes an AvatarUrlItem in the same order; an empty list passes an empty list
        // on.
        binding.linkAvatars.setAvatars(avatarUrls.map { AvatarUrlItem(it, 1) })
    }

    override fun setImage(url: String) {
        binding.linkThumbnail.loadThumbnail(url)
    }

    override fun setTitle(text: String) {
        binding.linkTitle.text = text
    }

    override fun setPrice(price: MNString) {
        binding.linkPrice.setText(price)
    }

    override fun setOnRemoveListener(onClose: MNAction?) {
        // The lambda reads onClose only on click, so passing null leaves a listener that does
        // nothing rather than removing it.
        binding.linkRemoveButton.setOnClickListener { onClose?.run() }
    }

    override fun toggleRemoveLink(show: Boolean) {
        binding.linkRemoveButton.visible(show)
    }

    override fun setWithPlanLinkAttachment(model: PlanLinkAttachmentModel) {
        PlanLinkAttachmentBinder.bind(this, model)
    }
}
