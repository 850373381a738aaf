/*
 * Builds the list for the sign-back-in screen once, when the model is created, from the session's
 * previous network and the config's saved networks. The screen has no header or footer.
 * relaunchApp restarts onboarding at the chooser using the multi-tenant strategy.
 */
package com.syrino.android.features.onboarding.screens

import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.component.OnboardingHeaderModel
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.selectnetwork.AddANetworkListItem
import com.syrino.android.features.onboarding.screens.selectnetwork.HeadingNetworkListItem
import com.syrino.android.features.onboarding.screens.selectnetwork.NavigateToNetworkListItem
import com.syrino.android.features.onboarding.screens.selectnetwork.NetworkListItem
import com.syrino.android.presenters.utils.SubscriptionHandler

class SignBackInFragmentModel(handler: SubscriptionHandler): BaseOnboardingFragmentModel(handler) {

    /**
     * Items come in this order: an optional heading and the previous network, then a
     * switch-networks heading, each saved network, and last the add-a-network item. With a
     * previous network and two saved networks that makes six items; with neither it makes two.
     */
    val listItemModels: List<NetworkListItem> = buildList {
        if (AppSession.hasPreviousNetwork()) {
            add(HeadingNetworkListItem(MNString.fromStringRes(R.string.group_sign_back_into_ellipsis)))
            add(NavigateToNetworkListItem(AppSession.previousNetwork))
        }
        add(HeadingNetworkListItem(MNString.fromStringRes(R.string.group_switch_networks)))
        // An empty saved list adds nothing, so the add-a-network item then follows the
        // switch-networks heading directly.
        if(AppConfig.getSavedNetworksList().isNotEmpty()) {
            addAll(AppConfig.getSavedNetworksList().map { NavigateToNetworkListItem(it) })
        }
        add(AddANetworkListItem(MNString.fromStringRes(R.string.add_a_network)))
    }

    override val screen = OnboardingScreen.SIGN_BACK_IN

    /**
     * With no header or footer, the only way off this screen is through the list items' own click
     * handlers.
     */
    override val headerModel: OnboardingHeaderModel? = null

    override val footerModel: OnboardingFooterModel? = null

    fun relaunchApp() {
        beginStrategy(OnboardingStrategy.LAUNCH_MULTI_TENANT, OnboardingScreen.CHOOSER)
    }
}
