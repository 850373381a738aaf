/*
 * Builds the body of the onboarding alert screens from a BaseAlertFragmentModel. It adds a
 * centered white title and description, then the primary button, then a secondary button only when
 * the model supplies one. The margins set here space each component from the one added before it.
 */
package com.syrino.android.features.onboarding

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.features.onboarding.models.BaseAlertFragmentModel
import com.syrino.android.ui.components.TextComponent

/**
 * Base of the onboarding alert screens: the section title and description, the primary call to
 * action, and the secondary one when the model has it.
 */
abstract class BaseAlertFragment : BaseOnboardingFragment<BaseAlertFragmentModel>() {

    override fun onSetupComponents() {
        // super runs first, so the base setup is in place before any body component is added.
        super.onSetupComponents()
        withBodyCenterGravity()

        addBodyComponent(TextComponent(viewModel.sectionTitleTextModel).apply {
            style = 2110976
            // The text is forced to white over whatever color the model carries.
            model.overrideTextColor = MNColor.white
            horizontalAlignment = android.view.Gravity.CENTER_HORIZONTAL
        })

        addBodyComponent(TextComponent(viewModel.sectionDescriptionTextModel).apply {
            withTopMarginRes(R.dimen.pixel_16dp)
            model.overrideTextColor = MNColor.white
            horizontalAlignment = android.view.Gravity.CENTER_HORIZONTAL
        })

        addBodyComponent(ButtonComponent(viewModel.primaryButtonModel).apply {
            withTopMarginRes(R.dimen.pixel_40dp)
        })

        // A null secondary model adds nothing, which leaves the primary button last.
        viewModel.secondaryButtonModel?.let {
            addBodyComponent(ButtonComponent(it).apply {
                withTopMarginRes(R.dimen.pixel_16dp)
            })
        }
    }
}
