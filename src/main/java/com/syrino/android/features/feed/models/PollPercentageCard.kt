package com.syrino.android.features.feed.models

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.FeedData

/** A percentage poll (poll type "percentage"): each member answers with a value from 0 to 100. Drawn in the colours of the space's theme. */
class PollPercentageCard(feedData: FeedData) : PollCard(feedData) {
    override val foregroundColor: MNColor get() = contextTheme.textOnButtonColor
    override val backgroundColor: MNColor get() = contextTheme.buttonColor
}
