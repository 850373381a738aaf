/*
 * Base model for alert-style onboarding screens: subclasses supply a title, a section title and
 * description, and one or two calls to action. The getters build new text and button models from
 * those values on every read, styling the primary button filled and the optional secondary one
 * outlined. The header shows the intermediate network's name and avatar when one exists, otherwise
 * the app name and logo, with the subclass title beneath.
 */
package com.syrino.android.features.onboarding.models

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.component.button.style.outline.OnDarkOutlineButtonStyle
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.component.OnboardingHeaderModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel

abstract class BaseAlertFragmentModel(handler: SubscriptionHandler) : BaseOnboardingFragmentModel(handler) {

    /**
     * Reads the footer the base class already built and hides its next button; the getter override
     * below then returns this instance.
     */
    private val footerModel2: OnboardingFooterModel? = super.footerModel?.also {
        it.isNextButtonVisible = false
    }

    abstract val sectionDescription: MNString
    abstract val sectionTitle: MNString
    abstract val title: MNString

    abstract val primaryCallToActionModel: CallToActionModel
    abstract val secondaryCallToActionModel: CallToActionModel?

    override val footerModel: OnboardingFooterModel?
        get() = footerModel2

    /**
     * Replaces the base header setup: the intermediate network is checked here rather than the
     * contextual network.
     */
    override fun onSetupHeaderModel(model: OnboardingHeaderModel) {
        if (Network.hasIntermediate()) {
            val networkModel = Network.intermediate()
            model.setSuperTitle(MNString.fromString(networkModel.name))
            model.setAvatarUrl(networkModel.lightAvatarUrl)
        } else {
            model.setSuperTitle(MNString.fromStringRes(R.string.app_name))
            model.setAvatarResId(R.drawable.logo)
        }
        model.setSubTitle(title)
    }

    /**
     * Each read creates a new model, so callers should keep the instance they need to update.
     */
    val sectionTitleTextModel: TextModel
        get() {
            val model = TextModel()
            model.setText(sectionTitle)
            return model
        }

    val sectionDescriptionTextModel: TextModel
        get() {
            val model = TextModel()
            model.setText(sectionDescription)
            return model
        }

    val primaryButtonModel: ButtonModel
        get() {
            val model = createPrimaryActionButtonModel(primaryCallToActionModel.title)
            model.setComponentStyle(FillButtonStyle())
            model.setOnClickHandler(primaryCallToActionModel.listener)
            return model
        }

    val secondaryButtonModel: ButtonModel?
        get() {
            // With no secondary call to action the getter yields null, and no button model is
            // built.
            val ctaModel = secondaryCallToActionModel ?: return null
            val model = createSecondaryActionButtonModel(ctaModel.title)
            model.setComponentStyle(OnDarkOutlineButtonStyle())
            model.setOnClickHandler(ctaModel.listener)
            return model
        }

}
