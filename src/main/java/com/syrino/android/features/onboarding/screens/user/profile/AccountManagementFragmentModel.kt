/*
 * Backs the account-editing screen. Three edit models start from the current user's first name,
 * last name and email, and every text change calls updateSaveButtonEnabled. Pressing Save runs
 * isInputValid, copies the field texts onto User.current(), marks the button busy and commits, and
 * both commit callbacks clear the busy state. The photo button deletes an existing avatar or opens
 * the camera when there is none. refreshAvatar and showAvatar keep the avatar view and the button
 * label matched to whether an avatar exists.
 */
package com.syrino.android.features.onboarding.screens.user.profile

import app.billing.MultiConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.component.button.style.outline.OnDarkOutlineButtonStyle
import com.syrino.android.app.component.button.style.outline.SimpleWhiteOutlineButtonStyle
import com.syrino.android.app.component.edit.EditComponentImeOptions
import com.syrino.android.app.component.edit.EditComponentInputStyle
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.component.OnboardingHeaderModel
import com.syrino.android.features.onboarding.component.edit.EditComponentFocusedStyle
import com.syrino.android.features.onboarding.component.edit.EditComponentOnboardingStyle
import com.syrino.android.features.onboarding.component.edit.EditComponentWarningStyle
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class AccountManagementFragmentModel(handler: SubscriptionHandler) : BaseOnboardingFragmentModel(handler)
{
	override val screen: OnboardingScreen get() = OnboardingScreen.ACCOUNT_MANAGEMENT
	/**
	 * Reuses the base footer with its Next button hidden; if the base footer is null, the safe
	 * call leaves this null too.
	 */
	override val footerModel: OnboardingFooterModel? = super.footerModel?.apply {
		isNextButtonVisible = false
	}

	val firstName = EditModel().apply {
		hintText = MNString.fromStringRes(R.string.first_name)
		inputStyle = EditComponentInputStyle.NAME
		defaultComponentStyle = EditComponentOnboardingStyle()
		focusedComponentStyle = EditComponentFocusedStyle()
		hintText = MNString.fromStringRes(R.string.first_name)
		inputStyle = EditComponentInputStyle.NAME
		errorComponentStyle = EditComponentWarningStyle()

		// The text is read from User.current() once, when the model is built, and is not refreshed
		// later by anything in this class.
		inputText = MNString.fromString(User.current().firstName)
		// Each keystroke re-checks whether Save may be enabled.
		textChangeHandler = MNConsumer {
			updateSaveButtonEnabled()
		}

		imeOptions = EditComponentImeOptions.ACTION_NEXT
		editorActionHandler = { _, _ ->
		}
	}
	val lastName = EditModel().apply {
		hintText = MNString.fromStringRes(R.string.last_name)
		inputStyle = EditComponentInputStyle.NAME
		defaultComponentStyle = EditComponentOnboardingStyle()
		focusedComponentStyle = EditComponentFocusedStyle()
		hintText = MNString.fromStringRes(R.string.last_name)
		inputStyle = EditComponentInputStyle.NAME
		errorComponentStyle = EditComponentWarningStyle()

		inputText = MNString.fromString(User.current().lastName)
		textChangeHandler = MNConsumer {
			updateSaveButtonEnabled()
		}

		imeOptions = EditComponentImeOptions.ACTION_NEXT
		editorActionHandler = { _, _ ->
		}
	}
	/**
	 * The email field comes from the base helper; it is the last field, so it uses ACTION_DONE
	 * rather than ACTION_NEXT.
	 */
	val emailModel = createEmailEditComponentModel().apply {
		inputText = MNString.fromString(User.current().email)
		textChangeHandler = MNConsumer {
			updateSaveButtonEnabled()
		}

		imeOptions = EditComponentImeOptions.ACTION_DONE
		editorActionHandler = { _, _ ->
		}
	}
	val avatarModel = StackedAvatarModel().apply {
		size = R.dimen.pixel_40dp
	}
	val addDeleteProfilePhotoButtonModel = createPrimaryActionButtonModel(MNString.EMPTY).apply {
		height = MNDimen.fromDimensionRes(R.dimen.pixel_40dp)
		componentStyle = SimpleWhiteOutlineButtonStyle()
		// The branch depends on whether an avatar exists for the current strategy type. Deleting
		// passes true to the label update, the same flag refreshAvatar uses when no avatar is
		// present, and then hides the avatar. Otherwise the camera opens, and the avatar is
		// refreshed when its dialog is dismissed.
		onClickHandler = MNConsumer { buttonModel ->
			if (Onboarding.isUserAvatarPresent(strategy.currentStrategyType)) {
				DeleteProfilePhotoTask(handler, buttonModel) {
					updateAddDeleteProfilePhotoButtonText(buttonModel, true)
					avatarModel.gone()
				}.execute()
			} else {
				launchProfilePhotoCamera(true, OnDialogDismissListener {
						refreshAvatar(avatarModel, buttonModel)
					})
			}
		}
	}
	val deleteAccountTextModel = createLinkButtonModel().apply {
		setTextAsHtml(MNString.fromStringRes(R.string.delete_account))
		// Link clicks inside the HTML are turned off, so a tap anywhere reaches the onClickHandler
		// below.
		setHtmlLinkClickEnabled(false)
		onClickHandler = MNConsumer { _ ->
			MultiConsumer(this@AccountManagementFragmentModel, 10).accept(null)
		}
	}

	/**
	 * Whether this button is enabled is controlled only through updateSaveButtonEnabled.
	 */
	val saveButtonModel = createPrimaryActionButtonModel(MNString.fromStringRes(R.string.save)).apply {
		componentStyle = FillButtonStyle()
		onClickHandler = MNConsumer { _ ->
			saveProfile()
		}
	}

	val signOutButtonModel = createSecondaryActionButtonModel(MNString.fromStringRes(R.string.sign_out)).apply {
		componentStyle = OnDarkOutlineButtonStyle()
		onClickHandler = MNConsumer { _ ->
			App.signOut(handler)
		}
	}

	/**
	 * Only the two name fields are listed; the email is checked separately in isInputValid. The
	 * getter builds a new list on each access.
	 */
	private val editComponents: List<EditModel> get() = listOf(firstName, lastName)
	/**
	 * If validation fails, the method returns before touching the user, so only the field errors
	 * change.
	 */
	fun saveProfile()
	{
		if (!isInputValid)
		{
			return
		}

		// inputText.get(handler) turns each MNString into the plain string that the user setters
		// take.
		User.current().setFirstName(firstName.inputText.get(handler))
		User.current().setLastName(lastName.inputText.get(handler))
		User.current().setEmail(emailModel.inputText.get(handler))

		// The button is marked busy before the commit, so it shows progress until one of the
		// callbacks runs.
		saveButtonModel.markBusy(true)

		// Both callbacks clear the busy state, so the button recovers whether the commit succeeds
		// or fails.
		User.current().commitChanges(handler, {
			saveButtonModel.markBusy(false)
		}, { _ ->
			saveButtonModel.markBusy(false)
		})
	}

	// Flags the first empty name field, then checks the email address
	private val isInputValid: Boolean
		get()
		{
			// Errors left from an earlier attempt are cleared first, so a corrected field loses
			// its warning.
			for (model in editComponents)
			{
				model.leftMessageText = MNString.EMPTY
				model.hasError = false
				model.markDirty()
			}

			// The loop returns at the first blank field. If both names are blank, only the first
			// name is flagged and the email is not checked.
			for (model in editComponents)
			{
				if (model.inputText.isBlank())
				{
					model.leftMessageText = MNString.fromStringRes(R.string.required_field)
					model.hasError = true
					model.markDirty()
					Timber.e("Required field not filled out")
					return false
				}
			}

			// The email check runs only after both names are non-blank; a first name "Ann" with an
			// email "a@" fails here.
			emailModel.hasError = false
			emailModel.markDirty()
			if (!StringUtil.isValidEmailAddress(emailModel.inputText.get(handler)))
			{
				emailModel.leftMessageText = MNString.fromStringRes(R.string.error_email_invalid)
				emailModel.hasError = true
				emailModel.markDirty()
				Timber.e("Invalid Email Address")
				return false
			}
			return true
		}

	/**
	 * Only blankness is checked here. For example, an email of "a@" enables Save, and the format
	 * error appears only when Save runs isInputValid.
	 */
	fun updateSaveButtonEnabled()
	{
		saveButtonModel.markEnabled(firstName.inputText.isNotBlank() &&
			lastName.inputText.isNotBlank() &&
			emailModel.inputText.isNotBlank())
	}

	override fun onSetupHeaderModel(headerModel: OnboardingHeaderModel)
	{
		// If there is an intermediate network, the header shows its name and light avatar;
		// otherwise it shows the app name and logo. The subtitle is the same in both cases.
		if (Network.hasIntermediate())
		{
			val intermediate = Network.intermediate()
			headerModel.setSuperTitle(MNString.fromString(intermediate.name))
			headerModel.setAvatarUrl(intermediate.lightAvatarUrl)
		}
		else
		{
			headerModel.setSuperTitle(MNString.fromStringRes(R.string.app_name))
			headerModel.setAvatarResId(R.drawable.logo)
		}

		headerModel.setSubTitle(MNString.fromStringRes(R.string.edit_account))
	}

	/**
	 * The label and the avatar's visibility follow whether an avatar is present: false plus
	 * showAvatar when there is one, true plus hiding when there is none.
	 */
	fun refreshAvatar()
	{
		if (Onboarding.isUserAvatarPresent(strategy.currentStrategyType))
		{
			updateAddDeleteProfilePhotoButtonText(addDeleteProfilePhotoButtonModel, false)
			showAvatar()
		}
		else
		{
			updateAddDeleteProfilePhotoButtonText(addDeleteProfilePhotoButtonModel, true)
			avatarModel.gone()
		}
	}

	/**
	 * Shows the avatar view, loads the current user's avatarUrl into it, then refreshes it
	 * together with the photo button.
	 */
	fun showAvatar()
	{
		avatarModel.show()
		avatarModel.setAvatar(AvatarUrlItem(User.current().avatarUrl, 0))
		refreshAvatar(avatarModel, addDeleteProfilePhotoButtonModel)
	}
}
