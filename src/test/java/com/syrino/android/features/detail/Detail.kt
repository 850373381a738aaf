package com.syrino.android.features.detail

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.screens.PostDetailFragment

/** Opens the detail of post [postId] as its card's Comment does, once its comments are there. */
fun SignedInFeedTest.openDetail(postId: Long): PostDetailFragment {
    Feed.getPostCard(postId)!!.actions.onCommentSelected(0)
    await { (FragmentNavigator.getCurrentFragment() as? PostDetailFragment)?.let { it.postDetail.detailItemsCount > 1 } == true }
    return FragmentNavigator.getCurrentFragment() as PostDetailFragment
}

/** The texts of post [postId]'s comments as the server holds them. */
fun SignedInFeedTest.comments(postId: Long) =
    server("posts/$postId/comments", "ben@example.org", "builder456").getAsJsonArray("items").map { it.asJsonObject["text"].asString }
