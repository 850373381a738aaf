/*
 * Shows a popup for one space with a notification switch and, depending on the space's membership
 * and payment state, a footer button to leave the space or to manage purchases. The space reaches
 * the fragment through the arguments written by create. It is read lazily on first use, so the
 * arguments must be in place before onSetupComponents touches it. The switch and the buttons pass
 * their clicks to consumers that receive this fragment or the switch model.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.contexts.getStringFormatted
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.SwitchComponent
import com.syrino.android.ui.components.SwitchModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable
import java.util.LinkedHashMap
import app.billing.DispatchConsumer
import app.consumers6.SwitchingConsumer
import app.handlers3.MultiActionConsumer
import app.payments.actions.DisabledSpaces

class SpaceManagementFragment : FullComponentFragment(), DisableSpaceContext
{
    // Falls back to FlexSpace.EMPTY when the "space" argument is absent. The lambda runs once, on
    // the first read of space.
    private val spaceLazy = lazy { getArgumentSafe<FlexSpace>("space", FlexSpace.EMPTY) }
    val space: FlexSpace by spaceLazy

    override fun getPrimarySpaceContext(): OwnableSpace = DisabledSpaces.emptySpace(this)
    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents()
    {
        setBackgroundColorRes(R.color.white)
        val model = TitleModel.createFor(this)
        model.setTitle(R.string.personal_settings)
        model.setCornerStyle(1)
        model.setColorStyle(0)

        TitleComponent(model).attachToFragment(this)

        addBodyComponent(DividerComponent.spaceDivider40dp())

        addBodyComponent(TextComponent.create(R.string.receive_notifications, 3211536))

        val switchModel = SwitchModel()
        // The label is formatted with the space name, and the switch starts from the space's
        // stored receiveNotifications value.
        switchModel.setTitle(getStringFormatted(R.string.space_notification_settings_label_template, space.name))
        switchModel.setToggled(space.receiveNotifications)
        // The consumer gets the same model whose toggled state was just set, together with this
        // fragment.
        switchModel.setOnClickHandler(SwitchingConsumer(switchModel, this, 5))
        addBodyComponent(SwitchComponent(switchModel))

        // There are three cases. More than one member and unpaid shows a leave button. Paid shows
        // a purchases button whatever the member count. A single-member unpaid space gets no
        // footer; for example, memberCount 1 with isPaid false skips both branches.
        if (space.memberCount > 1 && !space.isPaid)
        {
            addFooterComponent(DividerComponent.lineDividerLightBg())
            val leaveButton = LegacyButtonComponent(LegacyButtonModel())
            val leaveModel = leaveButton.model
            leaveModel.setTitle(MNString.fromStringRes(R.string.leave_space_template, space.siloName))
            leaveModel.setOnClickHandler(DispatchConsumer(this, 12))
            leaveButton.setStyle(121)
            addFooterComponent(leaveButton)

            addFooterComponent(DividerComponent.spaceDivider20dp())
        }
        else if (space.isPaid)
        {
            addFooterComponent(DividerComponent.lineDividerLightBg())
            val purchasesButton = LegacyButtonComponent(LegacyButtonModel())
            val purchasesModel = purchasesButton.model
            purchasesModel.setTitle(R.string.manage_plans_and_purchases)
            purchasesModel.setOnClickHandler(MultiActionConsumer.purchasesClicked)
            purchasesButton.setStyle(126)
            addFooterComponent(purchasesButton)

            addFooterComponent(DividerComponent.spaceDivider20dp())
        }

        // Applies 20dp margins to two sides of the body and passes null for the other two.
        withBodyMarginsRes(R.dimen.pixel_20dp, R.dimen.pixel_20dp, null, null)
    }

    companion object
    {
        @JvmStatic
        fun create(
            space: FlexSpace
        ): SpaceManagementFragment
        {
            val fragment = SpaceManagementFragment()
            // Reuses an existing arguments bundle if there is one. A newly constructed fragment
            // has none, so a fresh Bundle is made.
            val b = fragment.arguments ?: Bundle()

            val args = LinkedHashMap<String, Any>()
            args["space"] = space
            // Every value is cast to Serializable, so a non-serializable value would throw
            // ClassCastException here. FlexSpace must be Serializable for create to succeed.
            for ((key, value) in args) b.putSerializable(key, value as Serializable)

            fragment.arguments = b
            return fragment
        }
    }
}
