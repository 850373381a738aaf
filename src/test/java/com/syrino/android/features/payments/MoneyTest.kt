package com.syrino.android.features.payments

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.testing.AppTest
import com.bumptech.glide.request.target.ViewTarget
import org.junit.Before
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.onboarding.models.Onboarding
import org.junit.Assert.fail
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import org.robolectric.Shadows.shadowOf

/** What the tests of plans, payments, wallets and the welcome checklist share: waiting on the server replacement. */
abstract class MoneyTest : AppTest() {
    /** Glide's view tag may be set once a JVM, and each test creates the Application anew (the shared base may take this over). */
    @Before
    fun unlockGlideTag() {
        ViewTarget::class.java.getDeclaredField("isTagUsedAtLeastOnce").apply { isAccessible = true }.setBoolean(null, false)
    }

    /** Runs the main looper until [value] gives non-null (the server answers on its own threads). */
    fun <T : Any> waitFor(what: String, value: () -> T?): T {
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        fail("waited in vain for $what")
        throw IllegalStateException()
    }

    /** The fragment on top, once it is a [T]. */
    inline fun <reified T : Any> waitForScreen(): T = waitFor(T::class.java.simpleName) { FragmentNavigator.getCurrentFragment() as? T }

    /** A bundle as the server has it. */
    fun fetchBundle(id: Long): BundleData {
        var bundle: BundleData? = null
        PaymentUtils.fetchFullBundle(id, MNConsumer<BundleData?> { bundle = it }, MNConsumer<CommandError?> { fail("no bundle $id: ${it?.message}") })
        return waitFor("bundle $id") { bundle }
    }


    /** Until the shared signIn gets through: the app's own sign-in calls (those of its sign-in screen) on the started app. */
    fun signInMember(email: String, password: String): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        Onboarding.userCredentials.email = email
        Onboarding.userCredentials.setPassword(password, password)
        var result: AppSessionResult? = null
        AppSession.setIntermediateNetwork(activity, 1L) { AppSession.intermediateSignIn(activity, Onboarding.userCredentials) { result = it } }
        assertTrue("signed in", waitFor("the sign-in") { result }.isSuccess)
        run(2000)
        Onboarding.navigator.clearStrategyStack()
        return activity
    }

    /** The message of the small dialog (an error, a choice) on screen, if one is. */
    fun dialogShown(): String? = MBApplication.getMainActivity()?.let { activity ->
        activity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().firstOrNull()?.subtitle?.get(activity as android.content.Context)
    }

    /** The texts that [view] shows. */
    fun texts(view: View): List<String> = findAll(view) { it is TextView && it.isShown }.map { (it as TextView).text.toString() }
}
