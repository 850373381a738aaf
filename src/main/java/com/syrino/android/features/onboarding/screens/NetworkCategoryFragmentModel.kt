/*
 * Supplies the category screen's state: fixed title and subtitle strings, the creator categories
 * held by `Onboarding.networkRegistration`, and a footer whose Next button acts as a skip that
 * moves forward. The screen has no header and uses `Network.EMPTY` as its network. Fetching is
 * passed straight to `Onboarding.fetchCreatorCategories`, so the results show up through
 * `categories` rather than being stored here.
 */
package com.syrino.android.features.onboarding.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.SelectableCategory
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.component.OnboardingHeaderModel
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel

class NetworkCategoryFragmentModel(
    handler: SubscriptionHandler
) : BaseOnboardingFragmentModel(handler) {

    override val screen: OnboardingScreen
        get() = OnboardingScreen.NETWORK_CATEGORY

    val titleViewModel: TextModel = TextModel().apply {
        text = MNString.fromStringRes(R.string.describe_yourself)
    }

    val subTitleViewModel: TextModel = TextModel().apply {
        text = MNString.fromStringRes(R.string.pick_as_many_apply)
    }

    /**
     * Reads the registration on every access, so callers see whatever list it holds after a fetch,
     * not a value captured when the model was built.
     */
    val categories: List<SelectableCategory>
        get() {
            return Onboarding.networkRegistration.creatorCategories
        }

    /**
     * A getter, so the base footer is reconfigured on each access; Next is labelled as skip and
     * calls `goForward`, and Back is shown and enabled.
     */
    override val footerModel: OnboardingFooterModel?
        get() {
            return super.footerModel?.apply {
                setNextButtonAsSkip()
                setOnNextClickHandler { this@NetworkCategoryFragmentModel.goForward() }
                isBackButtonVisible = true
                isBackButtonEnabled = true
            }
        }

    /**
     * Null means this screen supplies no header model.
     */
    override val headerModel: OnboardingHeaderModel?
        get() = null

    override val contextualNetwork: Network get() = Network.EMPTY

    fun getCreatorCategories(
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        Onboarding.fetchCreatorCategories(
            onSuccess,
            onError
        )
    }

}
