/*
 * Holds the state for the sending screen: two text models, a spinner model and a success flag that
 * the fragment observes. checkEmailSentStatus asks AppConfig for the network list using the stored
 * email, or sets the flag again when success is already recorded. On failure it shows an error
 * dialog and navigates back to the previous screen. This screen has no header and no footer.
 */
package com.syrino.android.features.onboarding.screens

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.syrino.android.R
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.component.OnboardingHeaderModel
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.utils.DialogUtil

class NetworkListSendingFragmentModel(handler: SubscriptionHandler) : BaseOnboardingFragmentModel(handler)
{
    override val screen: OnboardingScreen get() = OnboardingScreen.NETWORK_LIST_SENDING

    val upperLabelViewModel = TextModel().apply {
        text = MNString.fromStringRes(R.string.sending_email_with_communities)
    }

    val spinnerViewModel = FancySpinnerModel().apply {
        spin()
    }

    val lowerLabelViewModel = TextModel().apply {
        text = MNString.fromStringRes(R.string.sent)
        // Stays invisible until the fragment calls show() on it after success.
        invisible()
    }

    /**
     * Starts at false, so the first checkEmailSentStatus call sends the request.
     */
    val successLiveData = MutableLiveData<Boolean>(false)

    /**
     * Read once when the model is constructed; later changes to the onboarding credentials are not
     * seen by the request.
     */
    var email = Onboarding.userCredentials.email

    override val headerModel: OnboardingHeaderModel? get() = null

    override val footerModel: OnboardingFooterModel? get() = null

    fun checkEmailSentStatus(subscriptionHandler: SubscriptionHandler)
    {
        // Only a recorded false leads to a request; once the flag is true, the else branch sets
        // true again, which still notifies observers.
        if (isSuccess.value == false) {
            // On success the callback sets the flag to true; on error it shows the error and goes
            // back to the previous onboarding screen.
            AppConfig.requestNetworkList(subscriptionHandler,
                                         email,
                                         { successLiveData.value = true })
            { error -> DialogUtil.showError(error); strategy.navigateBackToPrevious() }
        }
        else
        {
            successLiveData.value = true
        }
    }
    /**
     * A read-only view of successLiveData; it is initialized with the other properties during
     * construction, before any method can be called.
     */
    val isSuccess: LiveData<Boolean> = successLiveData
}
