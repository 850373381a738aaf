package com.syrino.android.features.onboarding.models

import androidx.annotation.CallSuper
import app.onboarding.callbacks2.AuthResultConsumer
import app.onboarding.callbacks2.CameraDialogConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.edit.EditComponentInputStyle
import com.syrino.android.app.component.edit.EditComponentRightIconBehavior
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.app.realtime.events.InviteRequestUpdateEvent
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.data.models.avatar.AvatarBitmapItem
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.component.OnboardingHeaderModel
import com.syrino.android.features.onboarding.component.SocialSignInButtonModel
import com.syrino.android.features.onboarding.component.edit.EditComponentFocusedStyle
import com.syrino.android.features.onboarding.component.edit.EditComponentOnboardingStyle
import com.syrino.android.features.onboarding.component.edit.EditComponentWarningStyle
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.strategy.BaseStrategy
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.dialogs.SmallDialog
import timber.log.Timber

/**
 * Provides an extension point for any shared behaviors across fragments in the onboarding flow.
 * We establish a set of member functions intended to be overridden or set on a per-fragment basis,
 * and delegate any Strategy/Onboarding interactions to able mediators.
 * @constructor Creates a new onboarding model used by a fragment in the onboarding flow.
 * @param [handler] The parent fragment's [SubscriptionHandler].
 */
abstract class BaseOnboardingFragmentModel( val handler: SubscriptionHandler ) : OnboardingFragmentModel {

    /** The currently registered invite request update event, or null if none is registered. */
    private var inviteRequestUpdateEvent: InviteRequestUpdateEvent? = null

    /** A callback instance for when an invited request update event fires. */
    private val inviteRequestUpdateConsumer = MNConsumer<InviteRequestUpdateData> { eventData ->
        when (eventData.updatedState) {
            // Only ACCEPTED and REJECTED show a dialog; every other state is ignored.
            InviteRequestUpdateData.InviteRequestUpdateType.ACCEPTED -> onInviteRequestAccepted()
            InviteRequestUpdateData.InviteRequestUpdateType.REJECTED -> onInviteRequestRejected()
            else -> Unit
        }
    }

    /** The instance of [OnboardingHeaderModel] used by consuming fragments. */
    override val headerModel: OnboardingHeaderModel? =
        OnboardingHeaderModel().apply {
            setOnClickHandler { onHeaderClicked() }
            // This runs during base construction, so an override of onSetupHeaderModel executes
            // before subclass properties are initialized.
            onSetupHeaderModel(this)
        }

    /** The instance of [OnboardingFooterModel] used by consuming fragments. */
    override val footerModel: OnboardingFooterModel? =
        OnboardingFooterModel().apply {
            setOnBackClickHandler { onFooterBackClicked() }
            // This runs during base construction, so an override of onSetupFooterModel executes
            // before subclass properties are initialized.
            onSetupFooterModel(this)
        }

    /**
     * Begins an independent bypass flow strategy in Onboarding.
     * @param [strategy] The desired onboarding flow strategy.
     * @param [bypassToScreen] The desired onboarding flow screen.
     * @param [bypassToStrategy] The desired strategy to return to after the bypass strategy is concluded. Defaults to the current strategy type.
     * @param [bypassFinishedCallback] The callback to run after the bypass flow is concluded successfully, or null. Defaults to null.
     */
    fun beginBypassStrategy( strategy: OnboardingStrategy,
                             bypassToScreen: OnboardingScreen,
                             bypassToStrategy: OnboardingStrategy = strategyType,
                             bypassFinishedCallback: MNAction? = null) {
        // The default bypassToStrategy is read from the current strategy at call time, so the flow
        // returns to the strategy active when the bypass began.
        Onboarding.navigator.beginBypassStrategy(strategy, bypassToScreen, bypassToStrategy, bypassFinishedCallback)
    }

    /**
     * Begins an independent bypass flow strategy in Onboarding that sets the callback specified to run only upon any entry-mediated backtrack.
     * @param [strategy] The desired onboarding flow strategy.
     * @param [bypassFinishedCallback] The desired callback to run after an entry-mediated backtrack occurs while the bypass flow is executing.
     */
    fun beginBypassStrategyWithCallback( strategy: OnboardingStrategy,
                                         bypassFinishedCallback: MNAction ) {
        Onboarding.navigator.beginBypassStrategyWithCallback(strategy, bypassFinishedCallback)
    }

    /**
     * Begins a new strategy flow in the onboarding strategy.
     * @param [strategy] The desired onboarding flow strategy.
     * @param [from] The desired onboarding flow screen. Defaults to [OnboardingScreen.NONE].
     */
    fun beginStrategy( strategy: OnboardingStrategy,
                       from: OnboardingScreen = OnboardingScreen.NONE,
                       popCurrent: Boolean = false,
                       deDup: Boolean = false ) {
        // popCurrent and deDup are passed through to the navigator unchanged and default to false.
        Onboarding.navigator.beginStrategy(strategy, from, popCurrent, deDup)
    }

    /** @return True if there is a back fragment Onboarding can navigate to, else false. */
    fun getCanGoBack(): Boolean { return strategy.canGoBack() }

    /** @return True if there is a forward fragment Onboarding can navigate to, else false. */
    fun getCanGoForward(): Boolean { return strategy.canGoForward() }

    /** @return The contextual network for styling/scheme accessing. Defaults to the intermediate network. */
    open val contextualNetwork: Network
        get() = Network.intermediate(true)

    /** @return The prime [OnboardingStrategy] as the root onboarding type used to get to this fragment. */
    val primeStrategyType: OnboardingStrategy get() = Onboarding.navigator.currentPrimeStrategyType

    /** @returns The current [BaseStrategy] attached to the current onboarding flow. */
    val strategy: BaseStrategy get() = Onboarding.navigator.currentStrategy

    /** @return The enumerated equivalent [OnboardingStrategy] for the current strategy. */
    val strategyType: OnboardingStrategy get() = OnboardingStrategy.getEnumeratedType(strategy)

    /** @return True if the current user in the AppSession can be used for API authorization calls, else false. */
    val canUseCurrentUser: Boolean
        get() = !Network.hasIntermediate() &&
                primeStrategyType != OnboardingStrategy.CREATE_NETWORK

    /** @return The user's first name. Prioritizes the current [User] in the session over the onboarding stored user credentials. */
    val userFirstName: MNString
        get() = MNString.fromString(if (canUseCurrentUser) User.current().firstName else Onboarding.userCredentials.firstName)

    /** @return The user's last name. Prioritizes the current [User] in the session over the onboarding stored user credentials. */
    val userLastName: MNString
        get() = MNString.fromString(if (canUseCurrentUser) User.current().lastName else Onboarding.userCredentials.lastName)

    /** @return The user's email address. Prioritizes the current [User] in the session over the onboarding stored user credentials. */
    val userEmailAddress: MNString
        get() = MNString.fromString(if (canUseCurrentUser) User.current().email else Onboarding.userCredentials.email)

    /**
     * Returns the finalized [MNString] for displaying the action currently in a given state.
     * @param [isAddProfilePhoto] False if the action is to delete a profile picture, true if it adds a profile photo.
     * @return A [MNString] containing the text to display depending on the state of the profile photo action.
     */
    fun getProfilePhotoActionText( isAddProfilePhoto: Boolean ): MNString {
        // True selects the add text, false the delete text.
        return MNString.fromStringRes(if (isAddProfilePhoto) R.string.add_profile_photo else R.string.delete_profile_photo)
    }

    /**
     * Initializes a new email EditComponent for entering the user email.
     * @return An instance of [EditModel] with email styling.
     */
    fun createEmailEditComponentModel(): EditModel {
        val model = EditModel()
        model.defaultComponentStyle = EditComponentOnboardingStyle()
        model.focusedComponentStyle = EditComponentFocusedStyle()
        model.errorComponentStyle = EditComponentWarningStyle()
        model.inputStyle = EditComponentInputStyle.EMAIL
        model.hintText = MNString.fromStringRes(R.string.email)
        // The theme comes from contextualNetwork when this is called, so the field follows
        // whichever network is current at creation.
        model.setThemeContext(this.contextualNetwork.theme, false)
        return model
    }

    /**
     * Initializes a new password EditComponent for entering the user password.
     * @return An instance of [EditModel] with password styling.
     */
    fun createPasswordEditComponentModel(): EditModel {
        val model = EditModel()
        model.defaultComponentStyle = EditComponentOnboardingStyle()
        model.inputStyle = EditComponentInputStyle.PASSWORD
        model.rightIconBehavior = EditComponentRightIconBehavior.HIDE_PASSWORD
        model.hintText = MNString.fromStringRes(R.string.password)
        model.setThemeContext(this.contextualNetwork.theme, false)
        return model
    }

    /**
     * Convenience function for returning an instance of [BaseComponentModel] styled for link usage.
     * @param [text] A [MNString] value that sets the link text.
     * @return An instance of [TextModel] with link styling.
     */
    fun createLinkButtonModel(text: MNString = MNString.EMPTY): TextModel {
        val model = TextModel()
        model.text = text
        model.setThemeContext(this.contextualNetwork.theme, false)
        return model
    }

    /**
     * Convenience function for returning an instance of [ButtonModel] styled for primary action usage.
     * @param [text] A [MNString] value that sets the button text.
     * @return An instance of [ButtonModel] with primary action styling.
     */
    fun createPrimaryActionButtonModel(text: MNString = MNString.EMPTY): ButtonModel {
        val model = ButtonModel()
        // Only text and theme are set here; the component style is left to the caller, as in
        // BaseAlertFragmentModel.
        model.buttonText = text
        model.setThemeContext(this.contextualNetwork.theme, false)
        return model
    }

    /**
     * Convenience function for returning an instance of [ButtonModel] styled for secondary action usage.
     * @param [text] A [MNString] value that sets the button text.
     * @return An instance of [ButtonModel] with secondary action styling.
     */
    fun createSecondaryActionButtonModel(text: MNString = MNString.EMPTY): ButtonModel {
        val model = ButtonModel()
        // Built the same way as the primary button; callers apply the distinguishing style.
        model.buttonText = text
        model.setThemeContext(this.contextualNetwork.theme, false)
        return model
    }

    /**
     * Convenience function for returning an instance of [SocialSignInButtonModel] styled for Facebook usage.
     * @return An instance of [SocialSignInButtonModel] with social action styling.
     */
    fun createFacebookButtonModel(): SocialSignInButtonModel {
        return SocialSignInButtonModel.createForFacebook()
    }

    /**
     * Convenience function for returning an instance of [SocialSignInButtonModel] styled for Google usage.
     * @return An instance of [SocialSignInButtonModel] with social action styling.
     */
    fun createGoogleButtonModel(): SocialSignInButtonModel {
        return SocialSignInButtonModel.createForGoogle()
    }

    /**
     * Convenience function for returning an instance of [SocialSignInButtonModel] styled for LinkedIn usage.
     * @return An instance of [SocialSignInButtonModel] with social action styling.
     */
    fun createLinkedInButtonModel(): SocialSignInButtonModel {
        return SocialSignInButtonModel.createForLinkedIn()
    }

    /**
     * Updates the profile photo button text based on state.
     * @param [buttonModel] The button model updating the profile photo button text.
     * @param [isAddProfilePhoto] False if the action is to delete a profile picture, true if it adds a profile photo.
     */
    fun updateAddDeleteProfilePhotoButtonText( buttonModel: ButtonModel, isAddProfilePhoto: Boolean ) {
        buttonModel.buttonText = getProfilePhotoActionText(isAddProfilePhoto)
    }

    /**
     * Routes the user back to the previous [OnboardingScreen].
     */
    fun goBack() {
        // Uses the strategy the navigator holds at call time, not one captured earlier.
        strategy.goBack()
    }

    /**
     * Routes the user forward to the next [OnboardingScreen].
     */
    fun goForward() {
        strategy.goForward()
    }

    /**
     * Actions used upon receiving an accepted update on an invite request.
     * Shows a dialog announcing the approved invite request.
     */
    open fun onInviteRequestAccepted() {
        with(SmallDialog()) {
            // Any dismissal advances the flow, since goForward is bound to dismiss rather than to
            // the gutter button.
            addOnDismissListener { goForward() }
            with(SmallDialog.SmallDialogBuilder(this)) {
                // Outside taps do not close this dialog, so the user has to use the gutter action.
                withAutoDismissOnOutsideClick(false)
                withTitle(R.string.alert_invite_request_approved_template)
                withGutter(ActionWithTitle(R.string.enter_network))
                show()
            }
        }
    }

    /**
     * Actions used upon receiving a rejected update on an invite request.
     * Shows a dialog announcing the updated invite request.
     */
    open fun onInviteRequestRejected() {
        with(SmallDialog.SmallDialogBuilder(SmallDialog())) {
            withTitle(R.string.alert_invite_request_updated_template)
            // Close carries no action; Check Status navigates back.
            withGutters( ActionWithTitle(R.string.close),
                         ActionWithTitle(R.string.check_status, MNAction { goBack() }) )
            show()
        }
    }

    /**
     * Modifies and updates the profile photo button text based on state.
     * @param [avatarModel] The stacked avatar component model storing the actual image data.
     * @param [buttonModel] The button model updating the profile photo button text.
     */
    fun refreshAvatar(avatarModel: StackedAvatarModel, buttonModel: ButtonModel) {
        // The avatar picked during onboarding takes priority over the session user's avatar. The
        // session user is consulted only when canUseCurrentUser holds.
        when {
            Onboarding.userCredentials.hasAvatarBitmap() -> {
                buttonModel.buttonText = getProfilePhotoActionText(false)
                val avatarBitmap = Onboarding.userCredentials.avatarBitmap
                // The button already reads as delete at this point, even if no bitmap is returned.
                if (avatarBitmap != null) {
                    avatarModel.avatar = AvatarBitmapItem(avatarBitmap, 0)
                }
            }
            canUseCurrentUser -> {
                // A default avatar counts as no photo, so the button offers to add one and the
                // avatar is left unchanged.
                if (!User.current().isDefaultAvatar) {
                    buttonModel.buttonText = getProfilePhotoActionText(false)
                    avatarModel.avatar = AvatarUrlItem(User.current().avatarUrl, 0)
                } else {
                    buttonModel.buttonText = getProfilePhotoActionText(true)
                }
            }
            else -> {
                buttonModel.buttonText = getProfilePhotoActionText(true)
            }
        }
        // Both models are marked dirty on every branch, so the text change is redrawn even when
        // the avatar is unchanged.
        avatarModel.markDirty()
        buttonModel.markDirty()
    }

    /**
     * Make a camera request for capturing an avatar image for a user.
     * @param [hasExistingUser] True if the photo is captured for an existing user, else false.
     * @param [dismissListener] The listener notified when the camera dialog is dismissed.
     */
    fun launchProfilePhotoCamera( hasExistingUser: Boolean,
                                  dismissListener: OnDialogDismissListener ) {
        // The camera opens only when permission is granted. On denial nothing happens and
        // dismissListener is never called.
        @Suppress("UNCHECKED_CAST")
        DevicePermissionHandler.handlePermission( CameraDialogConsumer(hasExistingUser, dismissListener) as MNConsumer<Boolean>,
                                                  DevicePermissionHandler.Permission.CAMERA )
    }

    /** Generic action for overriding to react to the footer back button. Navigates back by default. */
    open fun onFooterBackClicked() {
        strategy.goBack()
    }

    /** Generic action for overriding to allow the header to be clickable and route to an event. */
    open fun onHeaderClicked() { }

    /** Generic action for overriding to modify the footer model after initialization. */
    @CallSuper
    open fun onSetupFooterModel( model: OnboardingFooterModel ) {
        // Overrides must call super (@CallSuper), or the footer keeps no network theme. This also
        // runs during base construction.
        model.setThemeContext(contextualNetwork.theme, false)
    }

    /** Generic action for overriding to modify the header model after initialization. */
    open fun onSetupHeaderModel( model: OnboardingHeaderModel ) {
        // An invalid contextual network falls back to the app name and the bundled logo.
        if (contextualNetwork.isNotValid) {
            model.setSuperTitle(MNString.fromString(AppUtil.appName))
            model.setAvatarResId(R.drawable.logo)
        } else {
            // contextualNetwork is recomputed on every read, so it is read once here for both
            // fields.
            val network = contextualNetwork
            model.setSuperTitle(MNString.fromString(network.name))
            model.setAvatarUrl(network.lightAvatarUrl)
        }

        // Marked dirty on both branches so the header redraws.
        model.markDirty()
    }

    /**
     * Signs the user in or up for the session, depending on the prime strategy type.
     * This should be consumed and used by the completion listener of remote API requests.
     * @param [bypassMembershipValidation] True if the membership validation should be bypassed, else false.
     * @param [onComplete] A consumer used for passing back the [AppSessionResult] for the calling frontend.
     * @param [onRerouted] A callback run upon forced rerouting. Defaults to no action.
     */
    fun performUserAuthorization( bypassMembershipValidation: Boolean,
                                  onComplete: MNConsumer<AppSessionResult>,
                                  onRerouted: MNAction = MNAction { } ) {
        // Successful results go through the membership check (App.beginMembershipValidation)
        // before reaching onComplete; a failed check runs onRerouted instead.
        val completion = MNConsumer<Any> { result ->
            // Monitoring stops once the user is through, before the caller receives the result.
            if ((result as AppSessionResult).isSuccess) stopInviteRequestUpdateMonitoring()
            onComplete.accept(result)
        }
        @Suppress("UNCHECKED_CAST")
        val sessionConsumer = AuthResultConsumer(bypassMembershipValidation, this, completion, onRerouted)
                as MNConsumer<AppSessionResult>
        when {
            // Checked first: a new network cannot authorize a user, and invalidState is returned
            // right away, without any session call.
            primeStrategyType == OnboardingStrategy.CREATE_NETWORK -> {
                Timber.e("User Authorization not available for a New Network!")
                onComplete.accept(AppSessionResult.invalidState())
            }
            // Sign-in is tested before sign-up, so a type that matches both signs the user in.
            primeStrategyType.isSignInStrategy() -> {
                Timber.d("Signing User In...")
                AppSession.intermediateSignIn(handler, Onboarding.userCredentials, sessionConsumer)
            }
            primeStrategyType.isSignUpStrategy() -> {
                Timber.d("Signing User Up...")
                AppSession.intermediateSignUp(handler, Onboarding.userCredentials, sessionConsumer)
            }
            else -> {
                // No session call is made; the caller receives invalidState through onComplete.
                Timber.e("Attempted to authorize user without a known prime authorization flow.")
                onComplete.accept(AppSessionResult.invalidState())
            }
        }
    }

    /**
     * Registers the invite request update event to get triggered upon realtime callback.
     */
    fun startInviteRequestUpdateMonitoring() {
        // Repeated calls are no-ops while an event is registered, so the listener is never added
        // twice.
        if (inviteRequestUpdateEvent != null) { return }

        Timber.d("Registering Invite Request Update Realtime Event")
        inviteRequestUpdateEvent = InviteRequestUpdateEvent(inviteRequestUpdateConsumer).also {
            // Registers on the channel of the user current at this moment.
            RealtimeSession.registerPrivateEventListener(User.current().channelName, it)
        }
    }

    /** Unregisters the current invite request update event, or does nothing if no active event is registered. */
    fun stopInviteRequestUpdateMonitoring() {
        // The field is cleared even when no event was registered, because the trailing also runs
        // on null as well.
        inviteRequestUpdateEvent?.also { event ->
            Timber.d("Unregistering Invite Request Update Realtime Event")
            // Unregisters using the channel of the user current now, which has to be the channel
            // used at registration for the listener to be removed.
            RealtimeSession.unregisterPrivateEventListener(User.current().channelName, event)
        }.also { inviteRequestUpdateEvent = null }
    }

}
