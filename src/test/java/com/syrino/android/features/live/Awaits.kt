package com.syrino.android.features.live

import android.os.Looper
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.presenters.utils.SubscriptionHandler
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds (server answers arrive on it), or fails after [ms]. */
fun await(ms: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + ms
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        if (System.currentTimeMillis() > end) fail("timed out; the screen: " + com.syrino.android.app.navigation.FragmentNavigator.getCurrentFragment()?.view?.let { v ->
            com.syrino.android.testing.AppTest.findAll(v) { it is android.widget.TextView && it.isShown }.map { (it as android.widget.TextView).text }
        })
        Thread.sleep(20)
    }
}

/** What the app's screens hand the server calls: the running activity. */
fun handler(): SubscriptionHandler = MBApplication.getMainActivity()

/** The space [id] as the app has it (fetched if not cached). */
fun flexSpace(id: Long): FlexSpace {
    var space: FlexSpace? = null
    FlexSpace.getOrFetch(handler(), id, null, null, MNConsumer { space = it }, MNConsumer { fail(it.toString()) })
    await { space != null }
    return space!!
}

/** A host's broadcast on the air in space [spaceId], as the ready screen's "Go live now" starts it. */
fun goLive(spaceId: Long): com.syrino.android.features.live.models.LiveBroadcast {
    val broadcast = com.syrino.android.features.live.models.LiveBroadcast.createForSpeaker(flexSpace(spaceId))
    var joined = false
    com.syrino.android.app.models.spaces.api.LiveSpace.createAndJoin(handler(), broadcast,
        MNConsumer { joined = true }, MNConsumer { fail(it.toString()) })
    await { joined }
    return broadcast
}

/** Taps the control that shows [text] under [root] (the label's nearest clickable holder). */
fun tapText(root: android.view.View, text: String) {
    var view: android.view.View? = com.syrino.android.testing.AppTest.findAll(root) {
        it is android.widget.TextView && it.text.toString().equals(text, ignoreCase = true)
    }.firstOrNull() ?: fail("no \"$text\" on the screen").let { return }
    while (view != null && !view.isClickable) view = view.parent as? android.view.View
    view!!.performClick()
}

/** Types [text] into the first text field under [root]. */
fun typeText(root: android.view.View, text: String) {
    (com.syrino.android.testing.AppTest.findAll(root) { it is android.widget.EditText }.first() as android.widget.EditText).setText(text)
}


/** The member's spaces as the server has them now (the app hears of a join through its realtime events). */
fun refreshUser() {
    var done = false
    com.syrino.android.data.models.User.current().refresh(handler(), MNAction { done = true }, MNConsumer { fail(it.toString()) })
    await { done }
}

/** The network's broadcasts on the air, as the live-now list fetches them. */
fun onAir(): List<com.syrino.android.app.models.spaces.api.LiveSpace> {
    var live: List<com.syrino.android.app.models.spaces.api.LiveSpace>? = null
    com.syrino.android.app.models.spaces.api.Network.current().fetchLiveSpaces(handler(), { live = it }, MNConsumer { fail(it.toString()) })
    await { live != null }
    return live!!
}

/** The live space's attendees as the server lists them (the participant list's first page). */
fun attendees(live: com.syrino.android.app.models.spaces.api.LiveSpace): List<com.syrino.android.features.live.data.LiveAttendeeData> {
    var found: List<com.syrino.android.features.live.data.LiveAttendeeData>? = null
    live.getMembers(handler(), 1, 10, "", MNConsumer { found = it }, MNConsumer { fail(it.toString()) })
    await { found != null }
    return found!!
}

/** Every fragment shown under [fm], dialogs' own fragments included. */
fun shownFragments(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
    fm.fragments.flatMap { listOf(it) + shownFragments(it.childFragmentManager) }
