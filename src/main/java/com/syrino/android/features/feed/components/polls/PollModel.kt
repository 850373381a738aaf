package com.syrino.android.features.feed.components.polls

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** The model of a poll's answer area: the poll, its colours and the feed that shows it. */
class PollModel : BaseComponentModel<PollModel>() {

    var feedHost: FeedScreenHost = FeedScreenHost.EMPTY

    var card: PollCard = PollCard.empty()

    val foregroundColor: MNColor get() = card.foregroundColor

    val backgroundColor: MNColor get() = card.backgroundColor
}
