package com.syrino.android.features.feed.components.polls

import app.feed.polls.NotificationToggleConsumer
import com.syrino.android.ui.components.todo_base.BaseComponent

/** Card of a percentage poll; the value set on the bar is voted on release. */
class PollPercentageComposite(model: PollCompositeModel) : PollComposite(model) {

    override fun createPollComponent(): BaseComponent<*, *> =
        PollPercentageComponent(PollModel()).also { it.voteClickAction = NotificationToggleConsumer(this, 0) }
}
