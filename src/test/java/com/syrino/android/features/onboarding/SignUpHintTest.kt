package com.syrino.android.features.onboarding

import com.syrino.android.R
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Signing up to the network: while the password is typed, a weak one is answered with the minimum length (the config's). */
@RunWith(RobolectricTestRunner::class)
class SignUpHintTest : AppTest() {
    @Test
    fun aWeakPasswordShowsTheMinimumLength() {
        val screen = Screen().run(2000).tap(R.string.community_search_wrapped).type(0, "Riverside").run(3000)
        tap(screen.activity, "Riverside Makers")
        screen.type(0, "Eve").type(1, "Example").type(2, "eve@example.org").type(3, "ab1").run(2000)
        assertTrue("${screen.texts()}", "Use 8 or more characters" in screen.texts())
    }
}
