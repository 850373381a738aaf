/*
 * Signs in, opens the pair conversation with member 101 once the network call delivers him, then
 * has him post a two-emoji message through the server replacement. It then checks that exactly one
 * shown view carries that text and has an EmojiLongClickListener. Every wait goes through await,
 * which idles the main looper, so the conversation is on screen before the message is sent.
 */
package com.syrino.android.ui

import android.widget.TextView
import app.listeners5.EmojiLongClickListener
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A message of emoji alone comes into a conversation and shows as an emoji message (ChatEmojiComponent). */
@RunWith(RobolectricTestRunner::class)
class ChatEmojiMessageTest : AppTest() {
    @Test
    fun anEmojiMessageShowsInTheConversation() {
        val activity = signIn()
        var ben: MemberData? = null
        // The failure callback is ignored, so a failed fetch shows only as await timing out.
        NetworkPresenter.getMember(null, 101, MNConsumer { ben = it }, MNConsumer { })
        await { ben != null }
        PairConversationDetailFragment.launchForMember(ben!!)
        await(what = { "the conversation; shown: ${texts(activity)}" }) { "Are you coming to soldering night?" in texts(activity) }

        callAs("ben@example.org", "builder456", "POST", "conversations/800/messages", """{"text":"🎉🎉"}""")
        await(what = { "the emoji message; shown: ${texts(activity)}" }) { "🎉🎉" in texts(activity) }
        // single() fails if no shown TextView, or more than one, holds exactly the emoji text.
        val shown = findAll(activity.window.decorView) { it.isShown && it is TextView && it.text.toString() == "🎉🎉" }
        assertTrue(shadowOf(shown.single()).onLongClickListener is EmojiLongClickListener)
    }
}
