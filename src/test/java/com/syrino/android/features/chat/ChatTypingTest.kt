/*
 * Opens a private conversation as one member and connects a second Pusher client to that
 * conversation's private channel, authorised with the other member's token. Typing events sent on
 * it must add and remove the typing line. A start with no stop must lapse once the looper passes
 * 30 seconds. Composer text must reach the second client as start and stop events.
 */
package com.syrino.android.features.chat

import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.PrivateChannel
import com.pusher.client.channel.PrivateChannelEventListener
import com.pusher.client.channel.PusherEvent
import com.pusher.client.util.HttpAuthorizer
import com.syrino.android.app.managers.Config
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.testing.AppTest
import android.os.Looper
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

/** A3/A5: who types in a conversation shows in the other member's open conversation, both ways, until they stop or 30 seconds pass. */
@RunWith(RobolectricTestRunner::class)
class ChatTypingTest : AppTest() {

    @Test
    fun aMemberTypingShowsInTheOthersConversation() {
        signIn("ada@example.org", "lovelace123")
        ConversationListFragment().show()
        tap("You: Yes, see you there.")
        await { FragmentNavigator.getCurrentFragment() is PairConversationDetailFragment }
        val screen = FragmentNavigator.getCurrentFragment() as PairConversationDetailFragment

        // Ben's app on the conversation's channel, through the realtime replacement
        val heard = CopyOnWriteArrayList<String>()
        // This flag is set by the subscription callback, and the test waits on it, because client
        // events can be triggered only on a subscribed private channel.
        var subscribed = false
        // Private channels are authorised over HTTP, and this header makes the server replacement
        // sign the subscription for the other member.
        val auth = HttpAuthorizer(Config.getServerUrl() + "pusher/auth")
            .apply { setHeaders(hashMapOf("Authorization" to "Bearer " + tokenOf("ben@example.org", "builder456"))) }
        val ben = Pusher("key", PusherOptions().setHost("127.0.0.1").setWsPort(Config.getRealtimePort()).setUseTLS(false).setAuthorizer(auth))
        ben.connect()
        // Only the two typing events are bound, so the heard list records just typing events, each
        // as its name followed by its data.
        val channel: PrivateChannel = ben.subscribePrivate("private-conversation-800", object : PrivateChannelEventListener {
            override fun onEvent(event: PusherEvent) { heard += event.eventName + " " + event.data }
            override fun onSubscriptionSucceeded(channelName: String) { subscribed = true }
            override fun onAuthenticationFailure(message: String?, e: Exception?) {}
        }, "client-user_start_typing", "client-user_stop_typing")
        await({ "Ben's subscription" }) { subscribed }

        // The typing line shows the first_name from this payload.
        val user = """{"user":{"id":101,"first_name":"Ben","last_name":"Okafor","name":"Ben Okafor"}}"""
        channel.trigger("client-user_start_typing", user)
        awaitText("Ben is typing…")
        channel.trigger("client-user_stop_typing", user)
        await({ "Ben's typing to go (shown: ${shownTexts()})" }) { "Ben is typing…" !in shownTexts() }

        // a member whose stop never arrives drops off after 30 seconds
        channel.trigger("client-user_start_typing", user)
        awaitText("Ben is typing…")
        // Advances the looper's clock past 30 seconds without real waiting, running any delayed
        // expiry the app has posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        await({ "Ben's typing to expire (shown: ${shownTexts()})" }) { "Ben is typing…" !in shownTexts() }

        screen.composer.binding.inputEdit.setText("On my way")
        // Setting the text alone counts as typing, and the start event's data must carry the
        // signed-in member's name.
        await({ "Ben to hear Ada typing (heard: $heard)" }) { heard.any { it.startsWith("client-user_start_typing") && "Ada" in it } }
        screen.composer.binding.inputEdit.setText("")
        // Clearing the text must send the stop.
        await({ "Ben to hear Ada stop (heard: $heard)" }) { heard.any { it.startsWith("client-user_stop_typing") } }
        // Disconnects so the socket does not outlive the test.
        ben.disconnect()
    }
}
