package com.syrino.android.features.chat

import android.os.Looper
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.children
import com.syrino.android.R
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
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A2: "start new chat" lists the other members; one picked by a finger and a touch on "Next" opens the conversation with them. */
@RunWith(RobolectricTestRunner::class)
class ConversationMemberFragmentTest : AppTest() {

    @Test
    fun aPickedMemberOpensTheirConversation() {
        val picker = openPicker()
        awaitText("Chen Li")
        // the list stops asking for pages once one comes back empty
        await({ "paging to stop" }) { !picker.chatStartMembers.hasNext && !picker.adapter.isFetchingNext }
        assertFalse("the member herself is not offered", "Ada King" in shownTexts())
        // a finger on Ben's row, resting a moment before it lifts (the list must not rebind its rows meanwhile)
        touch("Ben Okafor", rest = 6)
        awaitText("1 Selected")
        // and his row's checkbox shows him picked
        await({ "Ben's row checkbox picked" }) { (shownTextViews().first { it.text.toString() == "Ben Okafor" }.parent as ViewGroup).children
            .any { it is ImageView && shadowOf(it.drawable).createdFromResId == R.drawable.checkbox_selected_24 } }
        // a finger's tap on Next (a disabled view takes the touch and does nothing)
        touch("Next")
        await { FragmentNavigator.getCurrentFragment() is PairConversationDetailFragment }
        val screen = FragmentNavigator.getCurrentFragment() as PairConversationDetailFragment
        await { screen.conversation.getId() == 800L }
        awaitText("Yes, see you there.")
    }
}

/** A finger's touch at the centre of the shown [text]: down, [rest] turns of the app's looper, up. */
private fun touch(text: String, rest: Int = 0) {
    val view = shownTextViews().first { it.text.toString() == text }
    val at = boundsOf(view)
    view.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.exactCenterX(), at.exactCenterY(), 0))
    repeat(rest) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
    view.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 50L * rest, MotionEvent.ACTION_UP, at.exactCenterX(), at.exactCenterY(), 0))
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
