package com.syrino.android.features.feed.models

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.FeedData

/** A hot-or-cold poll (poll type "continuous"): each member answers on a scale from cold (0) to hot (9). Drawn in the colours of the space's theme. */
class PollHotColdCard(feedData: FeedData) : PollCard(feedData) {
    override val foregroundColor: MNColor get() = contextTheme.textOnButtonColor
    override val backgroundColor: MNColor get() = contextTheme.buttonColor
}
