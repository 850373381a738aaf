/*
 * A single serializable callback that runs one of eighteen handlers picked by the integer kind, or
 * a fallback for any other value. Each branch casts target and the incoming object to the types
 * that branch expects, so the caller must pair kind, target and payload correctly or a
 * ClassCastException is thrown. The branches apply edit-field settings, post chat messages, react
 * to command errors, start onboarding strategies, gather link-validation state, submit billing
 * cards and forward web menu selections. The fallback treats target as a BaseComponent and passes
 * the object on as a changed property name.
 */
package app.consumers5

import android.text.Editable
import android.text.InputFilter
import app.actions.ButtonFailureConsumer
import app.actions3.ProfileRenderAction
import app.actions4.DispatchAction
import app.actions4.ForwardingConsumer
import app.actions4.MenuItemAction
import app.chat.actions.NewMessageHandler
import app.handlers.ConsumerDispatcher
import app.handlers3.MultiActionConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.body.CardBodyData
import com.syrino.android.data.json.body.CustomerBodyData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.empty
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCard
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceCollectionFragment
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.features.onboarding.component.SignedInAsModel
import com.syrino.android.features.onboarding.component.SocialSignInButtonModel
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.PlanSelectionFragmentModel
import com.syrino.android.features.onboarding.screens.authentication.signup.NetworkJoinSignUpFragmentModel
import com.syrino.android.features.onboarding.screens.authentication.social.BaseSocialAuthFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.data.Card
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.profile.screens.SearchLocationFragment
import com.syrino.android.features.settings.components.SettingsEditComponent
import com.syrino.android.features.settings.fragments.billing.UpdateCardFragment
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.mb.R
import kotlin.jvm.internal.Ref
import timber.log.Timber
import java.io.Serializable
import app.consumers5.DispatchConsumer as GutterErrorConsumer
import app.handlers3.FeedbackConsumer

/**
 * Consumer whose behaviour is selected by [kind]; [target] is the object the chosen handler acts on.
 */
class SwitchConsumer(@JvmField val target: Any, @JvmField val kind: Int) : MNConsumer<Any?>, Serializable {

    /**
     * Cast failures and anything the chosen handler throws propagate to the caller unchanged.
     */
    @Throws(Throwable::class)
    override fun acceptThrows(obj: Any?) {
        // Kind values 0 to 17 each fix both argument types. Every other value, including
        // negatives, takes the fallback branch, so a new handler needs a new number below the
        // fallback.
        when (kind) {
            0 -> {
                val component = target as EditComponent
                val model = obj as EditModel
                // Input type and IME action are copied from the model on every call, so a later
                // call with a different model overwrites the earlier settings.
                component.binding.fieldInput.inputType = model.inputStyle.style
                component.binding.fieldInput.imeOptions = model.imeOptions.action
                // Filters are replaced only when a limit is set. With no limit, whatever filters
                // the field already had stay in place. With inputLimit 140, input past 140
                // characters is rejected.
                if (model.hasInputLimit) {
                    component.binding.fieldInput.filters =
                        arrayOf<InputFilter>(InputFilter.LengthFilter(model.inputLimit))
                }
                // One enabled flag drives both selectability and focusability, so a disabled model
                // leaves the field neither focusable nor selectable.
                component.binding.fieldInput.setTextIsSelectable(model.isEnabled)
                component.binding.fieldInput.setFocusable(model.isEnabled)
            }
            1 -> {
                val conversation = target as Conversation
                val message = obj as ChatMessageData
                // The message is not handled here. It is wrapped in NewMessageHandler and passed
                // to AppUtil.runOnUiThread.
                AppUtil.runOnUiThread(NewMessageHandler(conversation, message))
            }
            2 -> {
                val fragment = target as ConversationMemberFragment
                val error = obj as CommandError
                // The refresh indicator is turned off only if it is showing. The error dialog is
                // shown either way, with HANDLE_BACK as its action.
                if (fragment.memberList.isRecyclerRefreshing) {
                    fragment.memberList.toggleRecyclerRefreshing(false)
                }
                DialogUtil.showError(error, MenuItemAction.HANDLE_BACK)
            }
            3 -> {
                val popup = target as GifPickerPopup
                val error = obj as CommandError
                // The upload flag is cleared before the error is shown, whatever the error is.
                popup.isUploading = false
                // A null error message falls back to String.empty() so the dialog call still gets
                // a non-null string.
                DialogUtil.showError(error.message ?: String.empty())
                Timber.w(error)
            }
            4 -> {
                val card = target as LargeLocationPromptCard
                // A false result does nothing. Only true enables tracking and requests a location.
                if (obj as Boolean) {
                    LocationTracker.enableLocation(true)
                    LocationTracker.requestRawLocation()
                    // Coordinates are read back right after the request. If they are not valid,
                    // the user sees the GPS error and the card stays in its current state.
                    if (!LocationTracker.areValidCoordinates(
                            LocationTracker.getLocationLatitude(true),
                            LocationTracker.getLocationLongitude(true)
                        )
                    ) {
                        DialogUtil.showError(R.string.error_gps_unavailable)
                    } else {
                        card.goToTransitionState()
                    }
                }
            }
            5 -> {
                val composite = target as EventComposite
                // The payload is only type-checked. Its contents are not used, and the tapped
                // model just opens the RSVP list.
                obj as TextModel
                RsvpMembersFragment.create(composite.postCard as EventCard).show()
            }
            6 -> {
                val fragment = target as PostFragment
                val asset = obj as AssetData
                // The old background is reset before the new image and the translucent tint are
                // applied on top of it.
                fragment.resetContainerBackground()
                fragment.withContainerBackgroundImage(asset.assetUrl)
                fragment.withContainerBackgroundTintRes(R.color.grey_1_alpha35)
            }
            7 -> {
                val fragment = target as FlexSpaceCollectionFragment
                // Only the error's type is checked. Whatever the failure, the branch simply stops
                // the refresh indicator.
                obj as CommandError
                fragment.recyclerComponent.toggleRecyclerRefreshing(false)
            }
            8 -> (target as SpaceMembersListFragment.RecyclerViewAdapter).onFetchFail(obj as CommandError)
            9 -> {
                val model = target as PlanSelectionFragmentModel
                // The payload only has to be a SignedInAsModel. Any such tap starts account
                // management.
                obj as SignedInAsModel
                model.beginStrategy(OnboardingStrategy.ACCOUNT_MANAGEMENT)
            }
            10 -> {
                val model = target as NetworkJoinSignUpFragmentModel
                obj as SocialSignInButtonModel
                // The bypass flow runs the social strategy, skips to no screen, then completes.
                // DispatchAction(model, 9) is the callback handed along with it.
                model.beginBypassStrategy(
                    OnboardingStrategy.FACEBOOK_AUTH,
                    OnboardingScreen.NONE,
                    OnboardingStrategy.COMPLETION,
                    DispatchAction(model, 9)
                )
            }
            11 -> {
                val model = target as BaseSocialAuthFragmentModel
                // Completion begins only on a true result. False leaves the model where it is.
                if (obj as Boolean) {
                    model.beginStrategy(OnboardingStrategy.COMPLETION)
                }
            }
            12 -> {
                // This branch collects a result across many components: the shared flag only ever
                // changes to true, never back to false. With three link fields, one holding typed
                // text "abc" and an empty resolvedLink, the flag ends true.
                val hasUnresolved = target as Ref.BooleanRef
                val component = obj as LinkEditComponent
                if (component.model.resolvedLink.isEmpty() && component.getInputText().length > 0) {
                    hasUnresolved.element = true
                }
            }
            13 -> {
                val fragment = target as ProfileFragment
                val person = obj as Person
                // Supplemental data is fetched with the fragment as owner. ProfileRenderAction
                // kind 0 renders the result, and profileDetailError handles failures.
                person.fetchAllSupplementalData(
                    fragment,
                    ProfileRenderAction(fragment, person, 0),
                    FeedbackConsumer.profileDetailError
                )
            }
            14 -> {
                val fragment = target as SearchLocationFragment
                val error = obj as CommandError
                error.message
                // The loading dialog is closed and the loading flag cleared before the error
                // dialog opens, so the two dialogs are never shown together.
                LoadingDialog.close()
                fragment.mLoading = false
                DialogHelper.showErrorDialog(error)
            }
            15 -> {
                val component = target as SettingsEditComponent
                obj as Editable
                // While the component is setting its own text, the change is not signalled back to
                // the model, which stops programmatic updates from echoing. The text is read from
                // the binding, not from the Editable passed in.
                if (!component.updatingText) {
                    component.model.signalTextChanged(component.b.inputEdit.text.toString())
                }
            }
            16 -> {
                val fragment = target as UpdateCardFragment
                val model = obj as ButtonGutterModel
                // The billing level follows the form's tax setting, as PaymentSelectorModel's does.
                val card: Card? = PaymentController.buildAndValidateCard(
                    fragment.creditCardComposite,
                    fragment,
                    if (fragment.creditCardComposite.model.collectTaxInformation) 1 else 2
                )
                // Both submit paths share this success handler. The new-card path wraps it in
                // ForwardingConsumer kind 4 instead of calling it directly.
                val successHandler = ConsumerDispatcher(fragment, model, 7)
                // A null card means validation failed. No request is sent and the button is not
                // marked busy.
                if (card != null) {
                    // Editing an existing card sends only its stored id, the new expiry month and
                    // year, the billing address and the tax id. A new card is committed in full
                    // through PaymentController.
                    if (fragment.creditCardComposite.model.isForCardEdit) {
                        // The button is marked busy before the request in both paths. Each path
                        // passes its own error consumer to clear that state.
                        model.markBusy()
                        NetworkPresenter.updateCustomerData(
                            fragment,
                            CustomerBodyData.create(
                                card.billingAddress,
                                CardBodyData.createForCardEdit(
                                    fragment.existingCustomerData.card.id,
                                    card.expirationMonth,
                                    card.expirationYear
                                ),
                                fragment.creditCardComposite.model.billingAddress.taxId
                            ),
                            successHandler,
                            GutterErrorConsumer(model, 21)
                        )
                    } else {
                        model.markBusy()
                        PaymentController.commitCard(
                            fragment,
                            card,
                            ForwardingConsumer(successHandler, 4),
                            ButtonFailureConsumer(model, 1)
                        )
                    }
                }
            }
            17 -> {
                val hooks = target as WebJSHooks
                val selectionId = obj as String
                // The selection id is logged in brackets, so an empty id still shows up, and is
                // then passed unchanged to the hooks listener.
                Timber.d("Multi-Item Menu Selection: [$selectionId]")
                hooks.listener.multiMenuSelect(selectionId)
            }
            else -> (target as BaseComponent<*, *>).onPropertyChanged(obj as String)
        }
    }
}
