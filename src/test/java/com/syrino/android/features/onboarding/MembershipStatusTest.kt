package com.syrino.android.features.onboarding

import android.graphics.Rect
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.syrino.android.R
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A member whose request to join the private network was declined signs in: the membership status shows why, with its way out. */
@RunWith(RobolectricTestRunner::class)
class MembershipStatusTest : AppTest() {
    @Test
    fun aDeclinedMemberSeesTheMembershipStatus() {
        val screen = Screen(signIn("ivy@example.org", "sketch321", "Hillside Sketchers")).run(2000)
        assertTrue("${screen.texts()}", screen.shows(R.string.request_declined) && screen.shows(R.string.delete_account))
        // the step's title lies on the screen, with its height (the step's icons left it none)
        val title = screen.views().first { (it as? TextView)?.text?.toString() == screen.activity.getString(R.string.request_declined) }
        val shown = Rect()
        assertTrue("the title has its height: ${title.height}, ${title.getGlobalVisibleRect(shown)} $shown", title.height > 0)
        // and reads on the network's purple that the onboarding lies on
        val purple = ContextCompat.getColor(screen.activity, R.color.primary_brand_color)
        assertTrue("title colour", ColorUtils.calculateContrast((title as TextView).currentTextColor, purple) >= 4.5)
    }
}
