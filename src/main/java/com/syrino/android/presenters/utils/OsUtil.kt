package com.syrino.android.presenters.utils

import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import com.syrino.android.contexts.MBApplication

/** Questions about the device: Android version, installed apps, storage. */
object OsUtil {
    @JvmStatic
    fun isMarshmallowOrAbove(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    @JvmStatic
    fun isOreoOrAbove(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    @JvmStatic
    fun isAppInstalled(packageName: String): Boolean =
        try {
            MBApplication.getContext().packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    /** Whether the public Downloads directory exists (it is created when missing). */
    @JvmStatic
    fun checkDownloadsDirectory(): Boolean {
        val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        return directory.exists() || directory.mkdirs()
    }
}
