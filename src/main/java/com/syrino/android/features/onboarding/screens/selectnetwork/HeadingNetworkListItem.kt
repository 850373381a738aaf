/*
 * Heading entry for the network list; it holds just a label, which also decides equality.
 */
package com.syrino.android.features.onboarding.screens.selectnetwork

import com.syrino.android.app.models.strings.MNString

data class HeadingNetworkListItem(
    val label: MNString,
) : NetworkListItem
