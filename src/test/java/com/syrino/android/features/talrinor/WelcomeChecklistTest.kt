package com.syrino.android.features.talrinor

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.payments.MoneyTest
import com.syrino.android.features.talrinor.views.fragments.TalriNorFragment
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The welcome checklist: its header and progress bar on the main screen (job 14) and its list of tasks (job 15). */
@RunWith(RobolectricTestRunner::class)
class WelcomeChecklistTest : MoneyTest() {

    @Test
    fun mainScreenShowsTheChecklistProgress() {
        signInMember("chen@example.org", "circuit789")
        val main = waitFor("the main screen") { FragmentNavigator.getMainFragment() }
        // The bar shows the share of tasks done (0% for a new member; the server outlives this test).
        val shown = waitFor("the checklist bar") { texts(main.requireView()).takeIf { t -> t.any { it.matches(Regex("\\d+%")) } } }
        assertTrue(shown.toString(), shown.contains("View list"))
        // the header's close control reads "Close" and hides the header
        findAll(main.requireView()) { it is TextView && it.text.toString() == "Close" && it.isShown }.first().performClick()
        waitFor("the header hidden") { texts(main.requireView()).takeIf { "Get started" !in it } }
        // "View list" opens the checklist.
        var button = findAll(main.requireView()) { it is TextView && it.text.toString() == "View list" && it.isShown }.first()
        while (!button.isClickable) button = button.parent as View
        button.performClick()
        waitForScreen<TalriNorFragment>()
    }

    @Test
    fun tickingATaskCountsTowardsTheProgress() {
        signInMember("chen@example.org", "circuit789")
        FragmentNavigator.showFragment(TalriNorFragment.create())
        val list = waitForScreen<TalriNorFragment>()
        val shown = waitFor("the tasks") { texts(list.requireView()).takeIf { it.contains("Add a profile photo") } }
        assertTrue(shown.toString(), shown.containsAll(listOf("Next workshop topic?", "Woodworking")))
        val checklist = Network.current().talriNor
        var done = false
        checklist.get("profile-photo").updateProgress(list, true, { done = true })
        waitFor("the tick") { done.takeIf { it } }
        var fetched: Int? = null
        checklist.fetchProgress(list, { fetched = it })
        waitFor("the progress") { fetched }
        assertEquals(33, checklist.progress)
        assertTrue(checklist.get("profile-photo").completed)
    }
}
