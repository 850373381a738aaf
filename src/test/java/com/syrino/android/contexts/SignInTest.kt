package com.syrino.android.contexts

import com.syrino.android.testing.AppTest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The sign-in job: a member of the network signs in with e-mail and password and reaches its feed, whose posts
 * come from the server; a wrong password keeps the member on the sign-in screen with the error.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest : AppTest() {
    @Test
    fun wrongPasswordIsRefusedThenTheMemberReachesTheFeed() {
        val activity = signIn("ada@example.org", "not-her-password")
        var shown = texts(activity)
        assertTrue("the error shows: $shown", "The e-mail or password is not correct." in shown)
        assertFalse("no feed without the right password: $shown", "Lesson 1: Safety" in shown)

        type(activity, 2, "lovelace123")
        tap(activity, "Sign in")
        run(4000)
        shown = texts(activity)
        // a post of the seed data, served by the server replacement
        assertTrue("the feed shows the network's posts: $shown", "Lesson 1: Safety" in shown)
    }
}
