package com.syrino.android.utils

import timber.log.Timber

/**
 * Debug builds' hook for the Flipper desktop debugger. The Flipper client needs its native library
 * and a desktop host, neither of which this app has, so setup only records that it is off.
 */
object FlipperHelper {
    @JvmStatic
    fun setup() {
        Timber.d("Flipper debugging is not available in this build")
    }
}
