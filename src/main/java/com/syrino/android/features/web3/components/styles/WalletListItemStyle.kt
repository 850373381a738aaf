package com.syrino.android.features.web3.components.styles

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/**
 * Colours of one wallet row on a light background.
 */
open class WalletListItemStyle {
    open fun computeBackgroundColor(theme: ThemeData): MNColor = MNColor.white

    open fun computeProviderNameColor(theme: ThemeData): MNColor = MNColor.grey_1

    open fun computeAddressTextColor(theme: ThemeData): MNColor = MNColor.grey_2
}
