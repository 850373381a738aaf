package com.syrino.android.features.feed.cards.prompt.faceexplorer

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.PromptSetCard

/**
 * The "meet the members" card: the members of the feed item's prompt, shown as scattered avatars
 * in the network's main feed.
 */
class FaceExplorerCard(feedData: FeedData) : PromptSetCard(feedData) {

    val prompt: PromptData get() = feedData.firstPrompt

    /** The members shown; private-chat changes are written into them as they arrive. */
    val users: MutableList<MemberData> = prompt.users.toMutableList()

    val contextSpace: OwnableSpace get() = Network.current()
}
