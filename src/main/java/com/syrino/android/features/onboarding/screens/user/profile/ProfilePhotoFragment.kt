/*
 * Hosts the profile-photo onboarding step. It builds ProfilePhotoFragmentModel with itself as the
 * subscription handler and lays out a centred, non-scrolling body: avatar, welcome line,
 * explanation and photo button, with a signed-in-as row in the footer. On resume it enables and
 * refreshes the main activity's drawer, except in the network-creation strategy, and starts
 * invite-request monitoring. onStop disables the drawer and stops that monitoring, so every start
 * has a matching stop.
 */
package com.syrino.android.features.onboarding.screens.user.profile

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.onboarding.BaseOnboardingFragment
import com.syrino.android.features.onboarding.component.SignedInAsComponent
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.ui.components.TextComponent

class ProfilePhotoFragment : BaseOnboardingFragment<ProfilePhotoFragmentModel>()
{
	override fun canBodyScroll() = false

	override fun onResume()
	{
		super.onResume()
		// In the network-creation flow the drawer is left disabled while this step is shown.
		if (strategy.currentStrategyType != OnboardingStrategy.CREATE_NETWORK)
		{
			MBApplication.getMainActivity().refreshDrawer()
			MBApplication.getMainActivity().enableDrawer()
		}
		viewModel.startInviteRequestUpdateMonitoring()
	}

	override fun onStop()
	{
		super.onStop()
		// The drawer is disabled on every stop, including in flows where onResume never enabled
		// it.
		MBApplication.getMainActivity().disableDrawer()
		viewModel.stopInviteRequestUpdateMonitoring()
	}

	override fun onSetupViewModel() = ProfilePhotoFragmentModel(this)

	override fun onSetupComponents()
	{
		super.onSetupComponents()
		withBodyCenterGravity()
		addBodyComponent(StackedAvatarComponent(viewModel.avatarModel).apply {
			setHorizontalAlignment(1)
			withBottomMarginRes(R.dimen.pixel_16dp)
		})
		addBodyComponent(TextComponent(viewModel.welcomeNameModel).apply {
			style = 3145744
			// Both text lines are forced to white through their models rather than through the
			// component style.
			model.overrideTextColor = MNColor.white
			setHorizontalAlignment(1)
		})
		addBodyComponent(TextComponent(viewModel.secondaryExplanationModel).apply {
			style = 3145744
			model.overrideTextColor = MNColor.white
			setHorizontalAlignment(1)
			withBottomMarginRes(R.dimen.pixel_16dp)
		})
		addBodyComponent(ButtonComponent(viewModel.addDeleteProfilePhotoButtonModel).apply {
			withHorizontalPaddingRes(R.dimen.pixel_12dp)
		})
	}

	override fun onSetupFooterComponents()
	{
		super.onSetupFooterComponents()
		addFooterComponent(SignedInAsComponent(viewModel.signedInAsModel).apply {
			withVerticalMarginRes(R.dimen.pixel_15dp)
		})
	}
}
