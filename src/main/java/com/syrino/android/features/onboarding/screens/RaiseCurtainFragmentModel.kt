/*
 * Holds the text and spinner models for the welcome screen and runs the initial fetch. The network
 * name is read once at construction and feeds both the subtitle and the separate name line.
 * refreshTextViews picks between those two layouts from the prime strategy. fetchData hands this
 * model to the caller's consumer when App.initialFetch calls back.
 */
package com.syrino.android.features.onboarding.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.component.OnboardingHeaderModel
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel
import timber.log.Timber

class RaiseCurtainFragmentModel internal constructor(handler: SubscriptionHandler) :
    BaseOnboardingFragmentModel(handler) {

    /**
     * Read once when the model is built, so a later change of the current network does not reach
     * these texts.
     */
    private val networkName: String = Network.current().name

    val welcomeViewModel = TextModel().apply {
        text = MNString.fromStringRes(R.string.welcome_onboarding)
    }

    val nameViewModel = TextModel().apply {
        maxLines = 1
        setText(User.current().firstName)
    }

    val spinnerViewModel = FancySpinnerModel().apply {
        size = 96
        spin()
    }

    val subtitleViewModel = TextModel().apply {
        // Placeholder until refreshTextViews sets the final subtitle; at this point the template
        // gets no network name argument.
        setTextAsHtml(MNString.fromStringRes(R.string.loading_feed_template))
    }

    val newNetworkName = TextModel().apply {
        setTextAsHtml(networkName)
        // Hidden at construction and shown only by refreshTextViews for the create-network
        // strategy.
        gone()
    }

    override val headerModel: OnboardingHeaderModel?
        get() = null
    override val footerModel: OnboardingFooterModel?
        get() = null
    override val screen: OnboardingScreen
        get() = OnboardingScreen.RAISE_CURTAIN

    fun refreshTextViews() {
        // Creating a network shows the fixed setting-up text plus the separate name line; any
        // other strategy fills the loading template with the network name and leaves the name line
        // hidden.
        if (primeStrategyType == OnboardingStrategy.CREATE_NETWORK) {
            subtitleViewModel.text = MNString.fromStringRes(R.string.setting_up_network)
            newNetworkName.show()
        } else {
            subtitleViewModel.setTextAsHtml(MNString.fromStringRes(R.string.loading_feed_template, networkName))
        }
    }

    /**
     * The consumer receives this model, not a fetch result, and is called from App.initialFetch's
     * completion block.
     */
    fun fetchData(subscriptionHandler: SubscriptionHandler, onSuccess: MNConsumer<RaiseCurtainFragmentModel>) {
        Timber.d("Performing Initial Fetch...")
        App.initialFetch(subscriptionHandler) {
            onSuccess.accept(this)
        }
    }
}
