/*
 * Supplies the default colours and child styles for ConfirmWalletComposite;
 * OnboardingConfirmWalletStyle overrides only the text and link colours.
 */
package com.syrino.android.features.web3.components.styles

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.features.onboarding.component.signedinas.onboarding.SignedInAsOnboardingStyle
import com.syrino.android.features.onboarding.component.signedinas.onboarding.SignedInAsStyle

/**
 * Colours of the wallet confirmation on a light background.
 */
open class ConfirmWalletStyle {
    open fun computeTextColor(theme: ThemeData): MNColor = MNColor.grey_1

    /**
     * This is the only default here that reads the theme.
     */
    open fun computeLinkColor(theme: ThemeData): MNColor = theme.linkColor

    open fun getSignedInAsStyle(): SignedInAsStyle = SignedInAsOnboardingStyle()

    /**
     * Returns a new light row style on each call; the theme is not read.
     */
    open fun getWalletListItemStyle(theme: ThemeData): WalletListItemStyle = WalletListItemStyle()
}
