package com.syrino.android.features.chat

import android.view.MotionEvent
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.testing.AppTest
import com.syrino.android.testing.boundsOf
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A2: "start new chat" lists the other members; one picked and a touch on "Next" opens the conversation with them. */
@RunWith(RobolectricTestRunner::class)
class ConversationMemberFragmentTest : AppTest() {

    @Test
    fun aPickedMemberOpensTheirConversation() {
        openPicker()
        awaitText("Chen Li")
        assertFalse("the member herself is not offered", "Ada King" in shownTexts())
        tap("Ben Okafor")
        // a finger's tap on Next (a disabled view takes the touch and does nothing)
        val next = shownTextViews().first { it.text.toString() == "Next" }
        val at = boundsOf(next)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) next.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.exactCenterX(), at.exactCenterY(), 0))
        await { FragmentNavigator.getCurrentFragment() is PairConversationDetailFragment }
        val screen = FragmentNavigator.getCurrentFragment() as PairConversationDetailFragment
        await { screen.conversation.getId() == 800L }
        awaitText("Yes, see you there.")
    }
}

/** Signs in as Ada and opens the member picker from the conversation list, as its "+" does. */
fun AppTest.openPicker(): ConversationMemberFragment {
    signIn("ada@example.org", "lovelace123")
    ConversationListFragment().show()
    await { FragmentNavigator.getCurrentFragment() is ConversationListFragment }
    (FragmentNavigator.getCurrentFragment() as ConversationListFragment).openConversationMember("")
    await { FragmentNavigator.getCurrentFragment() is ConversationMemberFragment }
    return FragmentNavigator.getCurrentFragment() as ConversationMemberFragment
}
