package com.syrino.android.utils

import timber.log.Timber

/**
 * Debug builds' hook for the Hyperion on-device debug menu, a library this build does not include;
 * setup only records that it is off.
 */
object HyperionHelper {
    @JvmStatic
    fun setup() {
        Timber.d("Hyperion debug menu is not available in this build")
    }
}
