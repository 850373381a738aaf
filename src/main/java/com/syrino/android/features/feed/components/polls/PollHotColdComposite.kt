package com.syrino.android.features.feed.components.polls

import app.feed.polls.PollVoteConsumer
import com.syrino.android.ui.components.todo_base.BaseComponent

/** Card of a hot-or-cold poll; releasing on the bar votes the value under the finger. */
class PollHotColdComposite(model: PollCompositeModel) : PollComposite(model) {

    override fun createPollComponent(): BaseComponent<*, *> =
        PollHotColdComponent(PollModel()).also { it.voteClickAction = PollVoteConsumer(this, 0) }
}
