/*
 * Builds the plan selection screen. The base header is moved into a split container beside a
 * sign-in/sign-out button, and a white description text follows. Below it, a holder shows a
 * spinner placeholder, and a callback receives the holder, the spinner and the recycler to work
 * with. The footer adds a signed-in-as component after the base footer components.
 */
package com.syrino.android.features.onboarding.screens

import android.annotation.SuppressLint
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.features.onboarding.BaseOnboardingFragment
import com.syrino.android.features.onboarding.component.SignedInAsComponent
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import feed.handlers.ViewBranchConsumer
import app.fragments.actions.CallbackConsumer

@SingleInstanceNavigation
@SuppressLint("WrongConstant")
class PlanSelectionFragment :
    BaseOnboardingFragment<PlanSelectionFragmentModel>()
{
    //region // Fields
    private lateinit var headerContainer: HorizontalSplitContainerComponent
    private lateinit var signInSignOutButton: ButtonComponent
    //endregion

    override fun onResume()
    {
        super.onResume()
        // Hides the keyboard on every resume.
        AppUtil.hideKeyboard()
    }

    override fun onSetupMargins()
    {
        withBodyMarginsRes(R.dimen.pixel_24dp, R.dimen.pixel_24dp, R.dimen.pixel_10dp, R.dimen.pixel_16dp)
    }

    //region // Components
    override fun onSetupComponents()
    {
        super.onSetupComponents()
        headerContainer = HorizontalSplitContainerComponent(viewModel.headerContainerViewModel)
        signInSignOutButton = ButtonComponent(viewModel.signInSignOutButtonModel)
                              .withHorizontalPaddingRes(R.dimen.pixel_8dp)
                              .withRightMarginRes(R.dimen.pixel_16dp)
                              .withTopMarginRes(R.dimen.pixel_16dp)

        // The header is removed from the header area first so it can become the split container's
        // left child; if headerComponent is null, no split container is added and the sign-in
        // button never appears.
        removeHeaderComponent(headerComponent)
        headerComponent?.let {
            headerContainer.apply {
                leftComponent = it
                rightComponent = signInSignOutButton
                withTopMarginRes(R.dimen.pixel_56dp)
            }
            addHeaderComponent(headerContainer)
            // Zero top margin on the header because the container already carries the 56dp top
            // margin.
            it.withTopMarginRes(R.dimen.pixel_0dp)
        }

        addBodyComponent(TextComponent.create(viewModel.descriptionText, 4194304).apply { model.overrideTextColor = MNColor.white })
        val callback = CallbackConsumer(this, 9)
        val holder = ContainerComponent.create()
                                       .withTopMarginRes(R.dimen.pixel_24dp)
                                       .withBottomPaddingRes(R.dimen.pixel_24dp)
        // The recycler keeps at least the discovery card height and has swipe-to-refresh turned
        // off.
        val recyclerModel = RecyclerModel().apply {
            minimumHeight = MNDimen.fromDimensionRes(R.dimen.bundle_discovery_card_height)
            isSwipeToRefreshEnabled = false
        }
        val recyclerComponent = RecyclerComponent(recyclerModel)
        val spinnerComponent = PlaceholderComponent.whiteSpinnerPlaceholder()

        // Only the spinner goes into the holder here; the recycler is created but not added, and
        // is handed to the consumer together with the holder and spinner.
        holder.addChild(spinnerComponent)
        addBodyComponent(holder)
        // Invokes the callback during setup, after the holder is already in the body.
        MNCallback.safeInvoke(callback, ViewBranchConsumer(holder, spinnerComponent, recyclerComponent, this, 1))
    }

    override fun onSetupViewModel() = PlanSelectionFragmentModel(this)

    override fun onSetupFooterComponents()
    {
        super.onSetupFooterComponents()
        // Added after the base footer components, with 15dp vertical margins.
        addFooterComponent(SignedInAsComponent(viewModel.signedInAsModel)
                               .withVerticalMarginRes(R.dimen.pixel_15dp))
    }
    //endregion
}
