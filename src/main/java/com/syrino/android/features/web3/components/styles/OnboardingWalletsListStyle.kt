package com.syrino.android.features.web3.components.styles

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/**
 * Colours of the wallet list on the onboarding screens, which lie on the network's header colour.
 */
class OnboardingWalletsListStyle : WalletsListStyle() {
    override fun computeIntroTextColor(theme: ThemeData): MNColor = theme.textOnHeaderColor

    override fun computeAddButtonColor(theme: ThemeData): MNColor = theme.textOnHeaderColor
}
