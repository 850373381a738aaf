package com.syrino.android.features.media

import com.syrino.android.contexts.MBApplication

/**
 * Where the app keeps media files it makes itself.
 */
object AssetUtil {
    /**
     * The app's external cache folder, or its internal cache where no external storage is mounted.
     */
    @JvmStatic
    fun getExternalCachePath(): String {
        val context = MBApplication.getContext()
        return (context.externalCacheDir ?: context.cacheDir).absolutePath
    }
}
