/*
 * Rebuilds the choice rows from the poll card on every populate: the container is cleared, then
 * one vertical row per choice is added in rawDataList order. Whether vote counts and answerer
 * avatars appear is decided from the current user's answered state at populate time, so the rows
 * change only after a repopulate. Each row hands its choice to a ChoiceClickListener.
 */
package com.syrino.android.features.feed.components.polls

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.feed.polls.AnswererAvatarUpdater
import app.feed.polls.ChoiceClickListener
import app.feed.polls.VoteCountTextUpdater
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.PrefixedStackedAvatarView

/**
 * The choices of a multiple-choice poll, one row each. Before the user answers a tap on a row votes
 * for it; afterwards each row shows its votes and, when answers are public, who gave them.
 */
class PollMultipleChoiceComponent(model: PollModel) : BaseComponent<PollMultipleChoiceComponent, PollModel>(model) {

    var voteClickAction: MNBiConsumer<in PollMultipleChoiceComponent, in ChoiceData>? = null

    private lateinit var choicesLayout: LinearLayout

    override fun getLayoutResource(): Int = R.layout.component_poll_multiple_choice

    override fun onInitializeLayout(rootView: View) {
        choicesLayout = rootView.findViewById(R.id.choices_layout)!!
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        // Clearing first keeps repeated populates from stacking duplicate rows.
        choicesLayout.removeAllViews()
        val card = model.card
        val answered = User.current().hasAnsweredPoll(card.postId)
        val context = choicesLayout.context
        // This one 8dp size is both each row's inner padding and the gap above it.
        val padding = context.resources.getDimensionPixelSize(R.dimen.pixel_8dp)
        // With no choices the container is left empty.
        for (choice in card.choices.rawDataList) {
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(padding, padding, padding, padding)
                setBackgroundColor(card.pollSelectorBackgroundColor.get(context))
                // The listener is attached whether or not the user has answered.
                setOnClickListener(ChoiceClickListener(this@PollMultipleChoiceComponent, choice))
            }
            row.addView(TextView(context).apply {
                text = choice.text
                setTextColor(model.foregroundColor.get(context))
            })
            if (answered) {
                row.addView(CustomTextView(context).also { VoteCountTextUpdater(choice, this).invoke(it) })
                // Avatars need public answers and at least one answerer, so a choice nobody picked
                // shows only its count.
                if (card.areAnswersPublic && choice.answerers.isNotEmpty()) {
                    row.addView(PrefixedStackedAvatarView(context).also { AnswererAvatarUpdater(this, choice).invoke(it) })
                }
            }
            choicesLayout.addView(row, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT).apply { topMargin = padding })
        }
    }
}
