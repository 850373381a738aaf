/*
 * Data item holding only a label, so equality and hashing follow that label.
 */
package com.syrino.android.features.onboarding.screens.selectnetwork

import com.syrino.android.app.models.strings.MNString

data class AddANetworkListItem(
    val label: MNString,
) : NetworkListItem
