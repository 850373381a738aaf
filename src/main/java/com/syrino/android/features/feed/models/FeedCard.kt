package com.syrino.android.features.feed.models

import androidx.databinding.BaseObservable
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerCard
import com.syrino.android.features.feed.cards.prompt.advertisement.AdvertisementPromptSetCard
import com.syrino.android.features.live.components.cards.LiveSpacePreviewGalleryCard
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.ThemeData
import com.syrino.android.features.feed.cards.space.SpaceCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.screens.BlankFragment
import java.io.Serializable

/**
 * One item of a feed, built on the server's FeedData: a post (and its kinds), a space, or a set of
 * profile prompts. Cards are kept by id in Feed; observers hear of changes through notifyChange.
 */
open class FeedCard(var feedData: FeedData) : BaseObservable(), Serializable {

    /** The key the card is kept under in Feed: "post_<postId>" for posts, else the feed item's id. */
    open val id: String
        get() = if (feedData.post.isNotEmpty()) "post_${feedData.post.id}" else feedData.id

    fun isEmpty(): Boolean = feedData.isEmpty()

    fun isNotEmpty(): Boolean = !isEmpty()

    /** The theme the card is drawn with; the current network's unless a kind has its own. */
    open fun getContextTheme(): ThemeData = Network.current().theme
    @get:JvmName("contextThemeOf") val contextTheme: ThemeData get() = getContextTheme()

    /** Runs after new data replaced feedData, so a kind can rebuild what it derives from it. */
    open fun onFeedDataUpdated() {}

    /** The screen that shows the card in full. */
    fun getFragment(): MBFragment = when (this) {
        is PostCard -> PostDetailFragment.create(this, false)
        else -> BlankFragment.createDefault()
    }

    override fun toString(): String = "Feed ID: ${feedData.id}; Class Type: ${javaClass.simpleName}"

    companion object {
        @JvmStatic
        fun empty(): FeedCard = FeedCard(FeedData())

        /** The card of the feed item's kind: a post by its post type, or a space. */
        @JvmStatic
        fun createFromFeedData(feedData: FeedData): FeedCard = when {
            feedData.post.isNotEmpty() -> PostCard.create(feedData)
            feedData.flexSpace != null -> SpaceCard.create(feedData)
            // A prompt set: live spaces get their gallery, profile prompts their set card.
            feedData.firstPrompt.type == "live_spaces" -> LiveSpacePreviewGalleryCard(feedData)
            feedData.firstPrompt.type == "profile" -> ProfilePromptSetCard(feedData)
            feedData.firstPrompt.type == "face_explorer" -> FaceExplorerCard(feedData)
            feedData.firstPrompt.type == "advertisement" -> AdvertisementPromptSetCard(feedData)
            else -> FeedCard(feedData)
        }

        @JvmStatic
        fun createFromPostData(postData: PostData): FeedCard = PostCard.create(postData)

        @JvmStatic
        fun createFromSearchResultData(searchResultData: SearchResultData): FeedCard =
            PostCard.create(searchResultData.post)
    }
}
