/*
 * Sets the percentage bar and its label from the poll card on each populate. Once the current user
 * has answered, bar and label show the card's rounded average and the bar stops responding; before
 * that, PercentageTouchListener handles touches and both start at 0.
 */
package com.syrino.android.features.feed.components.polls

import android.graphics.Rect
import android.view.View
import app.feed.polls.PercentageTouchListener
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ComponentPollPercentageBinding
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * The answer area of a percentage poll: a bar from 0 to 100. Before the user answers, sliding sets
 * the value and holding still on release votes it; afterwards the bar shows the average answer.
 */
class PollPercentageComponent(model: PollModel) : BaseComponent<PollPercentageComponent, PollModel>(model) {

    private val bindingDelegate = AutoComponentViewBinding(this) { ComponentPollPercentageBinding.bind(rootView) }
    val binding: ComponentPollPercentageBinding by bindingDelegate

    var isDrag = false
    var touchRegion = Rect()
    var lastTouchDownTime = 0L
    var voteClickAction: MNBiConsumer<in PollPercentageComponent, in ChoiceBodyData>? = null

    override fun getLayoutResource(): Int = R.layout.component_poll_percentage

    override fun onInitializeLayout(rootView: View) {}

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        val card = model.card
        binding.percentageTextview.setTextColor(model.foregroundColor.get(viewContext))
        if (User.current().hasAnsweredPoll(card.postId)) {
            val average = card.choices.roundedAverageValue
            // Returning true consumes every touch, so the bar stays at the average.
            binding.percentageBar.setOnTouchListener { _, _ -> true }
            // Bar and label show the same integer: an average of 63 shows 63 on both.
            binding.percentageBar.progress = average
            binding.percentageTextview.text = average.toString()
        } else {
            binding.percentageBar.setOnTouchListener(PercentageTouchListener(this))
            // Resetting to 0 also clears a value left from an earlier populate.
            binding.percentageBar.progress = 0
            binding.percentageTextview.text = "0"
        }
    }
}
