/*
 * Builds a space draft set up as a question, opens the composer on it and posts typed text. It
 * then finds the new post's id on the server, fetches that post through the app's network layer
 * and turns it into a feed card to check its kind and question tag.
 */
package com.syrino.android.features.content

import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PostData
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.models.MiveRoCard
import com.syrino.android.features.feed.screens.PostFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A question asked in a space's composer is posted as a question: a post card carrying the question tag. */
@RunWith(RobolectricTestRunner::class)
class QuestionPostTest : SignedInFeedTest() {
    @Test
    fun questionPostsAsAQuestionCard() {
        signInAs("ben@example.org", "builder456")
        val draft = DraftMiveRo.createForSpace(space(10)).apply { setupQuestion() }
        FragmentNavigator.showFragment(PostFragment.create(draft))
        await { FragmentNavigator.getCurrentFragment() is PostFragment }
        run(1000)
        typeShown("Which glue for oak?")
        tapShown(activity.getString(R.string.post))
        var ids = emptyList<Long>()
        // The also call copies each poll's result into ids, so after the wait ids holds the list
        // that made it non-empty.
        await { postsOnServer(10, "Which glue for oak?", "ben@example.org", "builder456").also { ids = it }.isNotEmpty() }
        var post: PostData? = null
        // The error callback is empty, so a failed fetch just leaves post null until the wait
        // gives up.
        NetworkPresenter.getPost(FragmentNavigator.getCurrentFragment(), ids[0], { post = it }, { })
        await { post != null }
        val card = PostCard.create(post!!)
        assertTrue("$card", card is MiveRoCard && card.hasQuestionTag)
    }
}
