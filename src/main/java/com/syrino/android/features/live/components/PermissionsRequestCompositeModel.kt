package com.syrino.android.features.live.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.presenters.permission.DevicePermissionHandler

/**
 * The device permissions a live broadcast needs, each with the title and description (string
 * ids) shown while it is asked for, in the order they are asked.
 */
class PermissionsRequestCompositeModel : BaseComponentModel<PermissionsRequestCompositeModel>() {
    var permissionList: LinkedHashMap<DevicePermissionHandler.Permission, Pair<Int, Int>> = linkedMapOf()

    var onPermissionsGranted: MNAction? = null

    /** Closing the request leaves the broadcast. */
    var onDismiss: MNAction? = null

    val onClose: MNAction?
        get() = onDismiss
}
