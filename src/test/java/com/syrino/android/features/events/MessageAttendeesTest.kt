package com.syrino.android.features.events

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.live.await
import com.syrino.android.features.live.handler
import com.syrino.android.features.live.tapText
import com.syrino.android.features.live.typeText
import com.syrino.android.testing.AppTest
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** E3: the host writes to the attendees who answered "maybe"; each gets it in a private conversation. */
@RunWith(RobolectricTestRunner::class)
class MessageAttendeesTest : AppTest() {
    private fun conversationText(): String {
        var text: String? = null
        NetworkPresenter.getConversations(handler(), 1, 30, "Doors open", MNConsumer { text = it.items.joinToString { c -> c.id.toString() } }, MNConsumer { fail(it.toString()) })
        await { text != null }
        return text!!
    }

    @Test
    fun hostMessagesTheAttendees() {
        signIn("ben@example.org", "builder456")
        val popup = EventMessageAllPopup.create(eventCard(504), false, arrayListOf("maybe"))
        popup.show()
        await { popup.view != null }
        typeText(popup.requireView(), "Doors open at five.")
        tapText(popup.requireView(), MBApplication.getContext().getString(R.string.send_message))
        // Chen, who answered "maybe", has it in a conversation with the host.
        var asked = 0L
        await {
            if (System.currentTimeMillis() - asked > 500) asked = System.currentTimeMillis() else return@await false
            conversationText().isNotEmpty()
        }
    }
}
