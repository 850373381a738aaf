package com.syrino.android.features.media

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PostData
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachment
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A web address in a post is resolved into a link preview, which the feed shows under the post. */
@RunWith(RobolectricTestRunner::class)
class LinkAttachmentTest : AppTest() {
    @Test
    fun postedLinkShowsAsPreview() {
        signIn()
        val handler = FragmentNavigator.getCurrentFragment()
        val draft = DraftMiveRo.create(Network.current())
        draft.content = "Our new lathe: https://tools.example.org/lathe"
        var resolved = false
        draft.resolveLink(handler, MNAction { resolved = true })
        assertTrue(Screen.until { resolved })
        var post: PostData? = null
        NetworkPresenter.post(handler, draft, { post = it }, { throw it })
        assertTrue(Screen.until { post != null })
        assertTrue(post!!.toFeedCard().postAttachment is ExternalLinkAttachment)

        // the feed, loaded anew, shows the post with its link's preview
        Screen.start()
        Screen.expect("tools.example.org", 8000)
    }
}
