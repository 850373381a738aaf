/*
 * View model for the chooser screen with no header or footer, holding one tappable text and two
 * outline buttons. All three models are built once in the constructor, and each click handler is
 * given this model and a number.
 */
package com.syrino.android.features.onboarding.screens

import androidx.compose.runtime.internal.StabilityInferred
import app.billing.TaggedConsumer
import app.callbacks.DispatchConsumer2
import app.callbacks.MultiCallback
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.outline.ChooserOutlineButtonStyle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.component.OnboardingHeaderModel
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel

@StabilityInferred(parameters = 0)
class ChooserFragmentModel(handler: SubscriptionHandler) : BaseOnboardingFragmentModel(handler) {
    override val screen: OnboardingScreen
        get() = OnboardingScreen.CHOOSER

    override val headerModel: OnboardingHeaderModel?
        get() = null

    override val footerModel: OnboardingFooterModel?
        get() = null

    /**
     * These three are vals assigned only in init, so each must be set exactly once before
     * construction ends.
     */
    val findYoursTextModel: TextModel

    val createNetworkButtonModel: ButtonModel

    val searchNetworkButtonModel: ButtonModel

    init {
        val model: TextModel = TextModel()
        model.setText(R.string.find_yours_arrow)
        // The text is tappable through a TaggedConsumer holding this model and 14.
        model.setOnClickHandler(TaggedConsumer(this, 14))
        findYoursTextModel = model

        val createModel: ButtonModel = ButtonModel()

        createModel.setComponentStyle(ChooserOutlineButtonStyle())
        createModel.setButtonText(MNString.fromStringRes(R.string.community_create_wrapped))
        // Create and search both pass 8 but through different consumer classes, MultiCallback here
        // and DispatchConsumer2 below, so the two clicks differ by consumer class rather than by
        // number.
        createModel.setOnClickHandler(MultiCallback(this, 8))
        createNetworkButtonModel = createModel

        val searchModel: ButtonModel = ButtonModel()

        searchModel.setButtonText(MNString.fromStringRes(R.string.community_search_wrapped))
        searchModel.setComponentStyle(ChooserOutlineButtonStyle())
        searchModel.setOnClickHandler(DispatchConsumer2(this, 8))
        searchNetworkButtonModel = searchModel
    }
}
