package com.syrino.android.features.content

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.models.utils.HtmlUtil
import org.junit.Assert.fail

/** The space [id] as the app has it (fetched if not cached). */
fun SignedInFeedTest.space(id: Long): FlexSpace {
    var space: FlexSpace? = null
    FlexSpace.getOrFetch(MBApplication.getMainActivity(), id, null, null, MNConsumer { space = it }, MNConsumer { fail(it.toString()) })
    await { space != null }
    return space!!
}

/** Opens the quick-post composer for space [spaceId] (as a space screen's create button does) and types [text]. */
fun SignedInFeedTest.composeQuickPost(spaceId: Long, text: String): PostFragment {
    FragmentNavigator.showFragment(PostFragment.create(DraftMiveRo.createForSpace(space(spaceId))))
    await { FragmentNavigator.getCurrentFragment() is PostFragment }
    run(1000)
    typeShown(text)
    return FragmentNavigator.getCurrentFragment() as PostFragment
}

/** The ids of the posts in space [spaceId]'s feed on the server whose text (the HTML that the composer sends) reads [text]. */
fun SignedInFeedTest.postsOnServer(spaceId: Long, text: String, email: String, password: String) =
    server("spaces/$spaceId/feed", email, password).getAsJsonArray("items").map { it.asJsonObject["post"].asJsonObject }
        .filter { HtmlUtil.stripHtml(it["text"].asString) == text }.map { it["id"].asLong }
