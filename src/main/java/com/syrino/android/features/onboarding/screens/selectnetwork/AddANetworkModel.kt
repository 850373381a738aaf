package com.syrino.android.features.onboarding.screens.selectnetwork

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The "add a network" row: a fixed icon and label.
 */
class AddANetworkModel : BaseComponentModel<AddANetworkModel>() {
    var imageResId: Int = 0
    var label: MNString = MNString.EMPTY
}
