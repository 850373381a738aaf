/*
 * Runs under Robolectric so that Bundle works off a device. An empty Bundle matches any space id,
 * and one given an id by withSpaceId matches only that id.
 */
package com.syrino.android.extensions

import android.app.Application
import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The space-id match that decides whether a screen's arguments belong to a space. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BundleKtTest {

    @Test
    fun argumentsWithoutSpaceIdMatchEverySpace() {
        assertTrue(Bundle().hasSpaceId(0))
        assertTrue(Bundle().hasSpaceId(42))
    }

    @Test
    fun argumentsWithSpaceIdMatchOnlyThatSpace() {
        val args = Bundle().withSpaceId(42)
        assertTrue(args.hasSpaceId(42))
        assertFalse(args.hasSpaceId(0))
        // An explicit id of 0 counts as set, so it no longer matches other ids the way an empty
        // Bundle does.
        assertFalse(Bundle().withSpaceId(0).hasSpaceId(42))
        assertEquals("Bundle { { Key::space_id: 42 } }", args.toDebugString())
    }
}
