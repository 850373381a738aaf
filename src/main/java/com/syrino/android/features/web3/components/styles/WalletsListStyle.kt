package com.syrino.android.features.web3.components.styles

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/**
 * Colours of the wallet list on a light background (settings and in-app checkout).
 */
open class WalletsListStyle {
    open fun computeIntroTextColor(theme: ThemeData): MNColor = MNColor.grey_1

    open fun computeAddButtonColor(theme: ThemeData): MNColor = theme.buttonTextOnWhiteBackground

    open fun getWalletListItemStyle(theme: ThemeData): WalletListItemStyle = WalletListItemStyle()
}
