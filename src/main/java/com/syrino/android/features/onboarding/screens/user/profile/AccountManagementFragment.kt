/*
 * Builds the account management screen. The body holds first and last name fields side by side, an
 * email field, an avatar next to a button that adds or deletes the photo, and a delete-account
 * text. The save and sign-out buttons sit in the informer area. Each component is bound to a model
 * held by the view model, which the strategy creates for this screen. Invite request monitoring
 * runs from onResume until onStop, and a keyboard listener hides the button container while the
 * keyboard is open.
 */
package com.syrino.android.features.onboarding.screens.user.profile

import android.view.Gravity
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.onboarding.BaseOnboardingFragment
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.utils.KeyboardHandler

class AccountManagementFragment : BaseOnboardingFragment<AccountManagementFragmentModel>() {
    /**
     * These lateinit fields are assigned in onSetupComponents. Reading one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var firstNameInput: EditComponent
    lateinit var lastNameInput: EditComponent
    lateinit var avatarComponent: StackedAvatarComponent
    lateinit var addDeleteProfilePhotoButton: ButtonComponent
    lateinit var signOutButton: ButtonComponent
    lateinit var saveButton: ButtonComponent
    lateinit var buttonContainer: ContainerComponent

    override fun onResume() {
        super.onResume()
        // Monitoring started here is stopped again in onStop.
        viewModel.startInviteRequestUpdateMonitoring()
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        // The margins on the two facing sides leave a gap between the name fields.
        firstNameInput = EditComponent(viewModel.firstName).withRightMarginRes(R.dimen.pixel_4dp)
        lastNameInput = EditComponent(viewModel.lastName).withLeftMarginRes(R.dimen.pixel_4dp)
        HorizontalSplitContainerComponent(HorizontalSplitContainerModel()).apply {
            model.setColumnWidth(0)
            setLeftComponent(firstNameInput)
            setRightComponent(lastNameInput)
            withBottomMarginRes(R.dimen.pixel_4dp)
            addBodyComponent(this)
        }

        EditComponent(viewModel.emailModel).withBottomMarginRes(R.dimen.pixel_8dp).let {
            addBodyComponent(it)
        }

        avatarComponent = StackedAvatarComponent(viewModel.avatarModel).apply {
            setHorizontalAlignment(0)
            withRightMarginRes(R.dimen.pixel_8dp)
        }

        // The label is set right away from whether the current user has the default avatar, so the
        // button's text matches the avatar from the start.
        addDeleteProfilePhotoButton = ButtonComponent(viewModel.addDeleteProfilePhotoButtonModel)
            .withBottomMarginRes(R.dimen.pixel_18dp).also {
                viewModel.updateAddDeleteProfilePhotoButtonText(
                    viewModel.addDeleteProfilePhotoButtonModel,
                    User.current().isDefaultAvatar
                )
            }

        HorizontalSplitContainerComponent(HorizontalSplitContainerModel()).apply {
            model.setColumnWidth(4)
            setLeftComponent(avatarComponent)
            setRightComponent(addDeleteProfilePhotoButton)
            withBottomMarginRes(R.dimen.pixel_8dp)
            addBodyComponent(this)
        }

        TextComponent(viewModel.deleteAccountTextModel).apply {
            setStyle(3212816)
            withBottomMarginRes(R.dimen.pixel_80dp)
            setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
            addBodyComponent(this)
        }

        saveButton = ButtonComponent(viewModel.saveButtonModel)
            .withHorizontalMarginsRes(R.dimen.pixel_15dp)

        signOutButton = ButtonComponent(viewModel.signOutButtonModel)
            .withHorizontalMarginsRes(R.dimen.pixel_15dp)
            .withVerticalMarginRes(R.dimen.pixel_15dp)

        // The save and sign-out buttons are grouped in one container, so the keyboard listener can
        // hide both at once.
        buttonContainer = ContainerComponent(ContainerModel()).also {
            it.addChild(saveButton)
            it.addChild(signOutButton)
        }

        addInformerComponent(buttonContainer)

        // The keyboard visibility flag goes straight to toggleGone on the button container.
        KeyboardHandler.bindKeyboardListener(rootView, this) { isKeyboardVisible ->
            buttonContainer.toggleGone(isKeyboardVisible)
        }

        // Runs last, after the avatar component has been bound to avatarModel.
        viewModel.refreshAvatar()
    }

    override fun onStop() {
        super.onStop()
        viewModel.stopInviteRequestUpdateMonitoring()
    }

    /**
     * The strategy returns a general view model. The cast throws ClassCastException if the model
     * it creates for this screen is not an AccountManagementFragmentModel.
     */
    override fun onSetupViewModel(): AccountManagementFragmentModel {
        return strategy.createViewModel(this, OnboardingScreen.ACCOUNT_MANAGEMENT) as AccountManagementFragmentModel
    }
}
