/*
 * Builds the onboarding screen where the user names a new network: a header with a title and a
 * subtitle, and a body with one edit field, all backed by NetworkNameFragmentModel. While creating
 * the model it attaches a footer action handler, a BoundConsumer bound to this fragment. Component
 * setup also hides the keyboard and sends an analytics visit event. For English locales it also
 * schedules a delayed reveal of the edit field.
 */
package com.syrino.android.features.onboarding.screens

import app.dispatch7.BoundConsumer
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.onboarding.BaseOnboardingFragment
import com.syrino.android.models.utils.LocaleUtil
import com.syrino.android.ui.components.TextComponent

class NetworkNameFragment : BaseOnboardingFragment<NetworkNameFragmentModel>()
{
    private lateinit var inputNameComponent: EditComponent

    override fun onSetupViewModel(): NetworkNameFragmentModel
    {
        // The action handler is attached right after the model is constructed, so the footer
        // already exists when the handler is set.
        return NetworkNameFragmentModel(this).apply {
                // footerModel may return null, in which case no action handler is set.
                footerModel?.apply {
                    setOnActionClickHandler(BoundConsumer(this@NetworkNameFragment, 11))
                }
            }
    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        withHeaderHorizontalCenterGravity()

        val headingTitleComponent = TextComponent(viewModel.headingTitleViewModel).apply {
            withTopMarginRes(R.dimen.pixel_70dp)
            horizontalAlignment = 0
            withHorizontalMarginsRes(R.dimen.pixel_20dp)
            style = 64
            model.overrideTextColor = MNColor.white
        }
        addHeaderComponent(headingTitleComponent)

        val headingSubtitleComponent = TextComponent(viewModel.headingSubtitleViewModel).apply {
            style = 65
            model.overrideTextColor = MNColor.white
            withTopMarginRes(R.dimen.pixel_15dp)
            horizontalAlignment = 0
            withHorizontalMarginsRes(R.dimen.pixel_20dp)
        }
        addHeaderComponent(headingSubtitleComponent)

        inputNameComponent = EditComponent(viewModel.inputNameViewModel)

        withBodyCenterGravity()

        addBodyComponent(inputNameComponent)

        if (LocaleUtil.isEnglish())
        {
            // The reveal is deferred by 2_000L through runWithDelay; for other locales nothing
            // here calls reveal.
            runWithDelay({ inputNameComponent.reveal() }, 2_000L)
        }

        // Runs on every component setup, including when the view is recreated.
        AppUtil.hideKeyboard()
        // Sent each time components are set up, so a recreated view reports another visit.
        Analytics.sendEvent(
            "visited network_create_funnel",
            "visit",
            "network_create_funnel",
            "network_create_name"
        )

    }

    override fun canBodyScroll() = false
}
