package com.syrino.android.features.feed.components.polls

import app.feed.polls.PollChoiceActionConsumer
import com.syrino.android.ui.components.todo_base.BaseComponent

/** Card of a multiple-choice poll; a tap on a choice votes, or lists who chose it once answered. */
class PollMultipleChoiceComposite(model: PollCompositeModel) : PollComposite(model) {

    override fun createPollComponent(): BaseComponent<*, *> =
        PollMultipleChoiceComponent(PollModel()).also { it.voteClickAction = PollChoiceActionConsumer(this, 0) }
}
