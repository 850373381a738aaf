/*
 * A compact poll-link card that inflates its own layout and styles it once at construction. Its
 * setters each write one bound child view, covering background tint, question text, badge and the
 * remove button. To fill the whole card, setWithPollLinkAttachment passes this view and the model
 * to PollLinkAttachmentBinder.bind.
 */
package com.syrino.android.features.media.attachments.link.poll

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.Tag
import com.syrino.android.databinding.EmbeddedPollLinkSmallViewLayoutBinding
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.models.view.ButtonViewModel
import app.bindings.ActionClickListener

class PollLinkAttachmentSmallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr), PollLinkAttachmentView
{
    // Inflating with this as the root attaches the layout to this view, and because this
    // initializer comes before the init block, binding is ready when init runs.
    private val binding = run {
        val view = inflate(context, R.layout.embedded_poll_link_small_view_layout, this)
        EmbeddedPollLinkSmallViewLayoutBinding.bind(view)
    }

    init {
        // Only the left corners are rounded, using the 4dp dimension resource.
        binding.linkBackground.setRounding(CornerRadius.leftOnlyRes(R.dimen.pixel_4dp))
        // The button is set once to an outline style with the poll string as its label, so no
        // setter changes it later.
        binding.linkButton.setButtonModel(
            ButtonViewModel.asOutline(
                MNString.fromStringRes(R.string.poll),
                2,
                MNColor.white,
                MNColor.white,
                MNColor.transparent
            )
        )
    }

    override fun setBackgroundColor(spaceTag: Tag) {
        // This overload takes a Tag, not an Int, so View.setBackgroundColor is left alone. It
        // tints linkBackground with the tag theme's button color, resolved against this view.
        binding.linkBackground.backgroundTintList = ColorStateList.valueOf(spaceTag.theme.buttonColor.get(this))
    }

    override fun setBadge(tag: Tag) {
        binding.linkBadge.setBadgeModel(BadgeModel.createEmbeddedLinkTag(tag, 0, 1))
    }

    override fun setOnRemoveListener(onClose: MNAction?) {
        // A null onClose is passed to ActionClickListener as it is, with no fallback supplied
        // here.
        binding.linkRemoveButton.setOnClickListener(ActionClickListener(onClose, 0))
    }

    override fun setQuestion(text: String) {
        binding.linkQuestion.text = text
    }

    override fun toggleRemoveLink(show: Boolean) {
        binding.linkRemoveButton.visible(show)
    }

    override fun setWithPollLinkAttachment(model: PollLinkAttachmentModel) {
        PollLinkAttachmentBinder.bind(this, model)
    }
}
