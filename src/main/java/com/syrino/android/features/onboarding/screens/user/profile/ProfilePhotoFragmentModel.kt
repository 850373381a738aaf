/*
 * Holds the state of the profile-photo step. The footer's Next button reads Next when an avatar is
 * present and Skip otherwise, and it always calls goForward. Back uses the base behaviour when
 * creating a network and opens the main drawer otherwise. For the network-creation strategy, the
 * contextual network is Network.EMPTY and the signed-in-as row is hidden. The photo button's label
 * starts from User.current().isDefaultAvatar and is kept in step with the avatar view.
 */
package com.syrino.android.features.onboarding.screens.user.profile

import com.syrino.android.app.managers.App
import app.callbacks3.CallbackDispatcher
import app.callbacks6.MultiConsumer
import app.consumers.MultiActionConsumer
import app.component.adjust.WidthAdjustHelpers
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.outline.SimpleWhiteOutlineButtonStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.data.models.avatar.AvatarDrawableResItem
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.component.OnboardingHeaderModel
import com.syrino.android.features.onboarding.component.SignedInAsModel
import com.syrino.android.features.onboarding.component.signedinas.onboarding.SignedInAsOnboardingStyle
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.strategy.prime.CreateNetworkStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class ProfilePhotoFragmentModel(handler: SubscriptionHandler) : BaseOnboardingFragmentModel(handler)
{
	override val screen: OnboardingScreen get() = OnboardingScreen.PROFILE_PHOTO
	override val footerModel: OnboardingFooterModel? = super.footerModel?.apply {
		// The Next or Skip label is chosen once, when the model is built, from whether an avatar
		// is present at that moment.
		if (Onboarding.isUserAvatarPresent(strategy.currentStrategyType))
		{
			setNextButtonAsNext()
		}
		else
		{
			setNextButtonAsSkip()
		}
		
		isNextButtonVisible = true
		isBackButtonVisible = true

		setOnNextClickHandler { goForward() }
	}
	
	/**
	 * This getter is evaluated on each access, so it follows the current prime strategy type.
	 */
	override val contextualNetwork: Network get() = 
		if (primeStrategyType == OnboardingStrategy.CREATE_NETWORK) Network.EMPTY 
		else super.contextualNetwork

	val avatarModel = StackedAvatarModel().apply {
		size = R.dimen.pixel_128dp
		onClickHandler = MultiConsumer(this@ProfilePhotoFragmentModel, this, 9)
		// The add-photo placeholder is set at construction; the button setup below then refreshes
		// this avatar model.
		applyDefaultAvatar(this)
	}
	val welcomeNameModel = createLinkButtonModel().apply {
		// The welcome text fills userFirstName into a string template.
		text = MNString.fromStringRes(R.string.welcome_name_bang_template, userFirstName)
	}
	val secondaryExplanationModel = createLinkButtonModel().apply {
		text = MNString.fromStringRes(R.string.profile_photo_secondary_explanation)
	}
	val addDeleteProfilePhotoButtonModel: ButtonModel = ButtonModel().apply {
		WidthAdjustHelpers.setWidthWrapContent(this)
		horizontalAnchor = HorizontalAlignment.CENTER
		componentStyle = SimpleWhiteOutlineButtonStyle()
		// The starting label comes from whether the user still has the default avatar.
		updateAddDeleteProfilePhotoButtonText(this, User.current().isDefaultAvatar)
		// A new network's creator keeps the photo for the network's creation; a member's photo is saved at once.
		onClickHandler = if (strategy is CreateNetworkStrategy) CallbackDispatcher(this@ProfilePhotoFragmentModel, 12)
			else MultiActionConsumer(this@ProfilePhotoFragmentModel, handler, 4)
		// The button starts enabled; addDeleteClickHandler disables it.
		markEnabled(true)

		refreshAvatar(avatarModel, this)
	}
	/**
	 * Shows the current user's email, and tapping the row signs out.
	 */
	val signedInAsModel = SignedInAsModel().apply {
		componentStyle = SignedInAsOnboardingStyle()
		email = User.current().email
		onClickHandler = MNConsumer {
			App.signOut(handler)
		}
		if (strategy is CreateNetworkStrategy)
		{
			gone()
		}
	}
	/**
	 * The clicked ButtonModel is ignored; this only disables the photo button.
	 */
	val addDeleteClickHandler: MNConsumer<ButtonModel> = MNConsumer {
		addDeleteProfilePhotoButtonModel.markEnabled(false)
	}
	val signedInClickHandler: MNConsumer<ButtonModel> = MNConsumer {
		MBApplication.getMainActivity().openDrawer(true)
	}

	/**
	 * Outside network creation, Back opens the drawer instead of returning to an earlier step.
	 */
	override fun onFooterBackClicked()
	{
		if (primeStrategyType == OnboardingStrategy.CREATE_NETWORK)
		{
			super.onFooterBackClicked()
		}
		else
		{
			MBApplication.getMainActivity().openDrawer(true)
		}
	}

	/**
	 * markDirty is needed so the view picks up the new drawable.
	 */
	fun applyDefaultAvatar(model: StackedAvatarModel)
	{
		model.setAvatar(AvatarDrawableResItem(R.drawable.avatar_add_96, MNColor.white, 0))
		model.markDirty()
	}

	/**
	 * The base header setup runs first, and only the subtitle is replaced.
	 */
	override fun onSetupHeaderModel(headerModel: OnboardingHeaderModel)
	{
		super.onSetupHeaderModel(headerModel)
		headerModel.setSubTitle(MNString.fromStringRes(R.string.add_photo))
	}
}
