package com.syrino.android.features.chat

import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.testing.AppTest
import com.syrino.android.testing.boundsOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A1: the Chat tab lists the member's conversations, the latest first, each with its partner and last message. */
@RunWith(RobolectricTestRunner::class)
class ConversationListFragmentTest : AppTest() {

    @Test
    fun listsTheConversationsWithTheirLastMessage() {
        callAs("chen@example.org", "circuit789", "POST", "conversations", """{"user_ids":[100],"text":"Hi Ada, welcome"}""")
        signIn("ada@example.org", "lovelace123")
        ConversationListFragment().show()
        awaitText("Ben Okafor")
        awaitText("You: Yes, see you there.")
        // in the server's order, the latest message first
        awaitText("Hi Ada, welcome")
        assertEquals(listOf("Hi Ada, welcome", "You: Yes, see you there."),
            shownTexts().filter { it == "Hi Ada, welcome" || it == "You: Yes, see you there." })
        run(500)
        // the partner's name is drawn in another colour than its row's background
        val title = shownTextViews().first { it.text.toString() == "Ben Okafor" }
        val row = generateSequence(title.parent as View) { it.parent as? View }.first { it.background is ColorDrawable }
        assertNotEquals((row.background as ColorDrawable).color, title.currentTextColor)
        // a tap on the blank part under the short list leaves the screen as it was (the list's pull-to-refresh holds it)
        val list = generateSequence(title.parent as View) { it.parent as? View }.first { it is RecyclerView }
        val y = (boundsOf(list).bottom + list.rootView.height) / 2f
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) list.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 200f, y, 0))
        awaitText("Ben Okafor")
    }
}
