/*
 * Signs in through the plain app test base, hands a new-post link to the deep-link manager, and
 * waits for the composer to become the current fragment.
 */
package com.syrino.android.features.content

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.chat.await
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.testing.AppTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The new-post link of a space opens the composer. */
@RunWith(RobolectricTestRunner::class)
class NewPostLinkTest : AppTest() {

    @Test
    fun theNewPostLinkOpensTheComposer() {
        signIn("ada@example.org", "lovelace123")
        DeepLinkManager.handleLink("syrino://spaces/1/spaces/1/posts/new")
        // If the wait fails, the message lambda names the fragment actually shown.
        await({ "the composer, not ${FragmentNavigator.getCurrentFragment()}" }) { FragmentNavigator.getCurrentFragment() is PostFragment }
    }
}
