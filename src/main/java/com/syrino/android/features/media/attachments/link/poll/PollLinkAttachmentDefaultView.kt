/*
 * Default-size poll link attachment view. It inflates its layout into itself, styles the
 * background and answer button once in init, and exposes setters that PollLinkAttachmentBinder
 * fills from a PollLinkAttachmentModel. The background tint follows the space tag's theme, while
 * the button uses the current network theme, so the two can differ. Remove button wiring and
 * visibility are separate calls.
 */
package com.syrino.android.features.media.attachments.link.poll

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.Tag
import com.syrino.android.databinding.EmbeddedPollLinkViewLayoutBinding
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.models.view.ButtonViewModel

class PollLinkAttachmentDefaultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), PollLinkAttachmentView {
    private val binding: EmbeddedPollLinkViewLayoutBinding = EmbeddedPollLinkViewLayoutBinding
        .bind(View.inflate(context, R.layout.embedded_poll_link_view_layout, this))

    init {
        // Only the top corners are rounded.
        binding.linkBackground.setRounding(
            radius = CornerRadius.topOnlyDp(R.dimen.pixel_12dp)
        )
        // The label is the answer_poll string, and the theme is read from Network.current() once
        // here, so a later network change does not restyle this button.
        binding.linkButton.setButtonModel(
            ButtonViewModel.asFill(
                MNString.fromStringRes(R.string.answer_poll),
                2,
                Network.current().theme
            )
        )
    }

    /**
     * Overloads View.setBackgroundColor with a Tag; ColorStateList.valueOf applies the tag theme's
     * button color for every state to linkBackground only, not to this view.
     */
    override fun setBackgroundColor(spaceTag: Tag) {
        binding.linkBackground.backgroundTintList = ColorStateList.valueOf(spaceTag.theme.buttonColor.get(this))
    }

    override fun setBadge(tag: Tag) {
        binding.linkBadge.setBadgeModel(
            BadgeModel.createEmbeddedLinkTag(tag = tag)
        )
    }

    override fun setQuestion(text: String) {
        binding.linkQuestion.text = text
    }

    override fun setOnRemoveListener(onClose: MNAction?) {
        // The lambda reads onClose only on click, so passing null leaves a listener that does
        // nothing.
        binding.linkRemoveButton.setOnClickListener { onClose?.run() }
    }

    override fun toggleRemoveLink(show: Boolean) {
        binding.linkRemoveButton.visible(show)
    }

    override fun setWithPollLinkAttachment(model: PollLinkAttachmentModel) {
        PollLinkAttachmentBinder.bind(this, model)
    }
}
