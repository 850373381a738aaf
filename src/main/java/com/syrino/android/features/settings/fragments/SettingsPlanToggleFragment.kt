/*
 * Builds a confirmation screen for switching a subscription to its opposite billing plan. onCreate
 * reads the purchased bundle from the fragment arguments. onSetupComponents takes the pending plan
 * if there is one, or otherwise the current plan, and asks the bundle for the opposite plan. If
 * one exists, it adds in order a title, a description, the new price, a tax note, the date the new
 * plan starts and a switch button. If none exists, it only shows an error dialog.
 */
package com.syrino.android.features.settings.fragments

import app.consumers6.SwitchingErrorConsumer
import android.os.Bundle

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.contexts.formatted
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.PriceComponent
import com.syrino.android.ui.components.PriceModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.utils.DialogUtil

@StabilityInferred(parameters=0)
class SettingsPlanToggleFragment : BaseSettingsFragment<SettingsPlanToggleFragment>()
{
    /**
     * Assigned in onCreate; onSetupComponents reads it without checking.
     */
    lateinit var bundle: PurchasedBundleData

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // An empty PurchasedBundleData is the default when the argument cannot be read.
        bundle = getArgumentSafe("bundle", PurchasedBundleData())
    }

//region UI
//-------------------------------------------------------------------------------
// Setup
//-------------------------------------------------------------------------------

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        // The pending plan, when available, counts as the plan being switched from.
        val currentPlan = bundle.pendingPlanIfAvailable
        val oppositePlan = bundle.getOppositePlan(currentPlan)
        // A null opposite plan means there is nothing to switch to, which leads to the error
        // branch.
        if (oppositePlan != null)
        {
            setTitle(R.string.switch_subscription)
            // The description template is filled with the current plan's price text and the
            // opposite plan's interval in lower case.
            addText(
                MNString
                    .fromStringRes(
                        R.string.switch_subscription_description_template,
                        currentPlan.buildPriceAmountText(),
                        oppositePlan.intervalText.withLowerCase()
                    )
                    .get(this)
            ).withTopMarginRes(R.dimen.pixel_20dp)
                .withBottomMarginRes(R.dimen.pixel_20dp)
            // The price of the opposite plan is themed by the bundle's associated space and cast
            // back to PriceModel before it is passed to create.
            addBodyComponent(
                PriceComponent.create(
                    data = PriceModel.createFromPlan(oppositePlan)
                        .setThemeContext(bundle.associatedSpace) as PriceModel
                ).setStyle(1)
                    .setHorizontalAlignment(1)
            )
            // The tax note follows the current network's isTaxInclusive flag.
            addBodyComponent(
                TextComponent
                    .create(
                        if (Network.current().isTaxInclusive) R.string.includes_taxes else R.string.excludes_taxes,
                        3212032
                    )
                    .setHorizontalAlignment(1)
                    .withTopMarginRes(R.dimen.pixel_12dp)
            )
            // The new plan is dated from the end of the subscription's current period, formatted
            // as month, day and year.
            addText(
                formatted(
                    R.string.switch_subscription_new_plan_template,
                    TimeKeeper.formatMonthDayYear(bundle.subscription.currentPeriodEnd)
                )
            ).withTopMarginRes(R.dimen.pixel_20dp)
            // Tapping the button is handled by a SwitchingErrorConsumer given this fragment, the
            // opposite plan and 3.
            addSimpleButton(
                false,
                R.string.switch_subscription,
                SwitchingErrorConsumer(this, oppositePlan, 3)
            ).withTopMarginRes(R.dimen.pixel_32dp)
        }
        else
        {
            // The error dialog's dismiss does nothing, and no body components are added in this
            // branch.
            DialogUtil.showError(onDismiss = { })
        }
    }

//endregion

    companion object
    {
        fun create(
            bundle: BundleData,
        ): SettingsPlanToggleFragment
        {
            val fragment = SettingsPlanToggleFragment()
            // The key matches the one onCreate reads back as a PurchasedBundleData.
            HackUtil.attachFragmentArgs(fragment, mapOf("bundle" to bundle))
            return fragment
        }
    }
}
