package com.syrino.android.features.feed.models

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.FeedData

/** A multiple-choice poll (poll type "list"): one answer among the listed choices. Drawn in the colours of the space's theme. */
class PollMultipleChoiceCard(feedData: FeedData) : PollCard(feedData) {
    override val foregroundColor: MNColor get() = contextTheme.textOnButtonColor
    override val backgroundColor: MNColor get() = contextTheme.buttonColor
}
