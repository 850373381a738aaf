package com.syrino.android.features.web3.components.styles

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/**
 * Colours of the wallet confirmation on the onboarding screens, which lie on the header colour.
 */
class OnboardingConfirmWalletStyle : ConfirmWalletStyle() {
    override fun computeTextColor(theme: ThemeData): MNColor = theme.textOnHeaderColor

    override fun computeLinkColor(theme: ThemeData): MNColor = theme.textOnHeaderColor
}
