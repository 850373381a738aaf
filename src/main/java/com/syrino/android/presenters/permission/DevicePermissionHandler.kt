package com.syrino.android.presenters.permission

import android.Manifest
import android.content.pm.PackageManager
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.syrino.android.R
import com.syrino.android.TechDebt
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.utils.DialogHelper

/**
 * Asks for a device permission when the app doesn't hold it yet, through MainActivity, and tells
 * the caller whether it was granted.
 */
object DevicePermissionHandler {
    enum class Permission(val requestCode: Int, @StringRes private val friendlyNameRes: Int, vararg val manifestPermissions: String) {
        CAMERA(3101, R.string.permission_camera, Manifest.permission.CAMERA),
        CONTACTS(3102, R.string.permission_contacts, Manifest.permission.READ_CONTACTS),
        LOCATION(3103, R.string.permission_location, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
        RECORD_AUDIO(3104, R.string.permission_microphone, Manifest.permission.RECORD_AUDIO);

        /** The permission's name as the user knows it ("Camera"). */
        val friendlyName: String
            get() = TechDebt.resolveString(friendlyNameRes)
    }

    @JvmStatic
    fun hasPermission(permission: Permission): Boolean = permission.manifestPermissions.all {
        ContextCompat.checkSelfPermission(MBApplication.getContext(), it) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun hasPermissions(vararg permissions: Permission): Boolean = permissions.all { hasPermission(it) }

    /** Asks for the permission if needed; a refusal shows the dialog that leads to the app's settings. */
    @JvmStatic
    fun handlePermission(onResult: MNConsumer<Boolean>, permission: Permission) = handlePermission(true, onResult, permission)

    @JvmStatic
    fun handlePermission(showDeniedDialog: Boolean, onResult: MNConsumer<Boolean>, permission: Permission) {
        if (hasPermission(permission)) {
            MNCallback.safeInvoke(onResult, true)
            return
        }
        val activity = MBApplication.getMainActivity()
        if (activity == null) {
            MNCallback.safeInvoke(onResult, false)
            return
        }
        activity.requestPermission(permission.requestCode, MNConsumer { granted: Boolean ->
            if (!granted && showDeniedDialog) DialogHelper.showPermissionDeniedDialog(permission)
            MNCallback.safeInvoke(onResult, granted)
        }, *permission.manifestPermissions)
    }
}
