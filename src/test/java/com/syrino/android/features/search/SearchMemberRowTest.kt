/*
 * Searches for a member and checks that the name sits to the right of the avatar and overlaps it
 * vertically. It also checks that the name's text colour has a contrast of at least 3.0 against
 * every colour of the nearest gradient background behind it.
 */
package com.syrino.android.features.search

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.media.Screen
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.testing.AppTest
import com.syrino.android.testing.boundsOf
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A member found by search stands beside his avatar, in a colour that reads on the screen under it. */
@RunWith(RobolectricTestRunner::class)
class SearchMemberRowTest : AppTest() {
    @Test
    fun memberRowShowsNameBesideAvatar() {
        signIn()
        SearchFragment.create(Network.current().id, "okafor").show()
        // The avatar appears only once results have loaded.
        assertTrue(Screen.until { Screen.find { it.id == R.id.attribution_avatar } != null })
        val avatar = Screen.find { it.id == R.id.attribution_avatar }!!
        // The name is looked up under the avatar's parent. single() fails if the name is missing
        // or repeated.
        val name = findAll(avatar.parent as View) { it is TextView && it.text.toString() == "Ben Okafor" }.single() as TextView
        val (a, n) = boundsOf(avatar) to boundsOf(name)
        // The avatar's right edge must be at or left of the name's left edge, and their vertical
        // ranges must overlap. For example, avatar 0–40 and name 10–30 passes.
        assertTrue("avatar $a, name $n", a.right <= n.left && a.top < n.bottom && n.top < a.bottom)
        // readable on each colour of the screen's gradient under it
        val under = generateSequence(name.parent as View) { it.parent as? View }.mapNotNull { (it.background as? GradientDrawable)?.colors }.first()
        // Each gradient colour is forced opaque by OR-ing in full alpha, because the contrast
        // calculation needs an opaque background.
        under.forEach { assertTrue("text on $it", ColorUtils.calculateContrast(name.currentTextColor, it or 0xFF000000.toInt()) >= 3.0) }
    }
}
