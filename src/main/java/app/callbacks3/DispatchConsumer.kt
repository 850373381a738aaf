/*
 * Routes one callback value to a single handler chosen by an integer kind fixed at construction,
 * so one serializable consumer class can stand in for many small callbacks. Each branch casts the
 * stored target and the incoming value to the types that kind expects, then acts on that target or
 * calls a shared helper. Target and kind are read-only after construction, so a given instance
 * always takes the same branch. A value or target of the wrong type for the kind makes a cast
 * throw a ClassCastException out of acceptThrows, and any kind outside 0 to 18 falls through to
 * the component enable handler.
 */
package app.callbacks3

import android.view.inputmethod.EditorInfo
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.json.body.ContactBody
import app.actions4.DispatchAction
import app.fragments.actions.ActionResultConsumer
import app.onboarding.profile.ProfilePhotoAcceptAction
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.ScrollDirection
import com.syrino.android.data.models.Event
import com.syrino.android.features.carousel.adapters.DiscoveryMembersAdapter
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.feed.screens.ContextualFeedFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.live.models.GlobalLiveSpaces
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.features.onboarding.component.SocialSignInButtonModel
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.PlanSelectionFragment
import com.syrino.android.features.onboarding.screens.authentication.signup.NetworkCreateSignUpFragmentModel
import com.syrino.android.features.onboarding.screens.user.profile.ProfilePhotoFragmentModel
import com.syrino.android.features.payments.components.CreditCardComposite
import com.syrino.android.features.profile.screens.PersonalLinksEditFragment
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.features.talrinor.components.checklistitem.ChecklistItemModel
import com.syrino.android.features.talrinor.views.fragments.TalriNorCompleteFragment
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.mb.R
import timber.log.Timber
import java.io.Serializable

/**
 * Consumer that dispatches to one of several handlers, selected by [kind], acting on [target].
 */
class DispatchConsumer(
    val target: Any?,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    /**
     * Casts to generic types, such as List<Nothing> or MutableList<ContactBody>, check only that
     * the value is a list at runtime, so wrong element types surface later, where the elements are
     * read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(t: Any?) {
        // Bare casts such as "t as Int" discard their result, but they still throw when the value
        // has another type.
        when (kind) {
            // When a command fails, the shared loading dialog is closed.
            0 -> {
                target as DiscoveryMembersAdapter
                val error = t as CommandError
                error.message
                LoadingDialog.close()
            }
            // Hides the soft keyboard against the component's root view whenever an Int arrives,
            // whatever its value.
            1 -> {
                val component = target as RecyclerComponent
                t as Int
                AppUtil.hideKeyboard(component.rootView)
            }
            // Passes an address tap on to the event composite.
            2 -> {
                val composite = target as EventComposite
                t as TextModel
                composite.onAddressClicked()
            }
            3 -> {
                val fragment = target as ContextualFeedFragment
                val badge = t as BadgeModel
                // The badge stands for the space in its tag. The primary space context is checked
                // first. If the badge matches neither context, the click does nothing.
                if ((badge.tag as? Space)?.id == fragment.primarySpaceContext.id) {
                    ContentController.selectSpaceForAboutPopup(fragment.primarySpaceContext).go()
                } else if ((badge.tag as? Space)?.id == fragment.secondarySpaceContext.id) {
                    ContentController.selectSpaceForAboutPopup(fragment.secondarySpaceContext).go()
                }
            }
            4 -> {
                val fragment = target as PostDetailFragment
                val editModel = t as ComposerBarModel
                Timber.d("Editor Post Button Clicked...")
                // While a post is already in flight, repeat clicks are ignored. The composer bar
                // is marked busy before submitting, and DispatchAction kind 6 is given the same
                // model so it can handle the result.
                if (!fragment.committingDraft) {
                    editModel.markBusy()
                    fragment.commitDraft(true, DispatchAction(editModel, 6))
                }
            }
            5 -> {
                // Analytics is sent first, then the email app opens with a body and subject
                // resolved against the fragment; the subject template is filled in with the
                // space's name.
                val fragment = target as InviteFragment
                t as NavigationButtonModel
                Analytics.sendSpaceEvent(
                    "clicked email from invite screen", "click", "button", "invite_email",
                    fragment.spaceId
                )
                ExternalServiceHelper.openEmailApp(
                    fragment.getEmailBody(true).get(fragment),
                    MNString.fromStringRes(
                        R.string.ambassador_email_subject_template,
                        fragment.space.name
                    ).get(fragment)
                )
            }
            // Appends the elements of the incoming list to the global live spaces; the cast checks
            // only that t is a List.
            6 -> (target as GlobalLiveSpaces).addAll(t as List<Nothing>)
            7 -> {
                val fragment = target as LiveBroadcastFragment
                t as LegacyButtonModel
                // Flips content visibility from its current state, so two presses in a row return
                // to the view shown before.
                fragment.setContentVisible(!fragment.isContentVisible())
            }
            // Hands the fetch failure to the members list adapter.
            8 -> (target as SpaceMembersListFragment.RecyclerViewAdapter).onFetchFail(t as CommandError)
            9 -> {
                val fragment = target as PlanSelectionFragment
                val direction = t as Int
                // Only a horizontal scroll turns off the body's touch interception; other
                // directions leave it unchanged, and no branch here turns it back on.
                if (ScrollDirection.isHorizontal(direction)) {
                    fragment.toggleBodyTouchIntercept(false)
                }
            }
            10 -> {
                val model = target as NetworkCreateSignUpFragmentModel
                t as SocialSignInButtonModel
                // A press on the social sign-in button starts onboarding by passing GOOGLE_AUTH,
                // NETWORK_CATEGORY and CREATE_NETWORK to the model, in that order.
                model.beginBypassStrategy(
                    OnboardingStrategy.GOOGLE_AUTH,
                    OnboardingScreen.NETWORK_CATEGORY,
                    OnboardingStrategy.CREATE_NETWORK
                )
            }
            11 -> {
                val model = target as ProfilePhotoFragmentModel
                val button = t as ButtonModel
                // A new MNDebouncer is created on every call, wraps a ProfilePhotoAcceptAction
                // built from the model and the pressed button, and run() is invoked on the result
                // right away.
                MNDebouncer().debouncedAction(ProfilePhotoAcceptAction(model, button)).run()
            }
            12 -> {
                val onSuccess = target as MNAction
                t as CommandError
                // On a failed command, shows a retry dialog built from the refresh-user strings;
                // the error passed in is not shown to the user.
                DialogHelper.showRetryDialog(
                    R.string.oops_something_wrong,
                    R.string.purchase_complete_refresh_user_description,
                    R.string.refresh,
                    // A retry runs the success action again and reports it done.
                    MNConsumer<MNConsumer<Boolean>> { onDone -> onSuccess.run(); onDone.accept(true) }
                )
            }
            13 -> {
                val composite = target as CreditCardComposite
                val expiration = t as String
                // Copies the typed expiration text into the card model.
                composite.cardModel.setCardExpirationText(expiration)
            }
            14 -> {
                val event = target as Event
                t as ChecklistItemModel<*>
                // Opens the post with the event's id, narrowed to the index of the event's current
                // instance.
                ContentController.selectPostId(event.id)
                    .withInstanceIndex(event.currentInstance.index)
                    .go()
            }
            15 -> {
                val fragment = target as PersonalLinksEditFragment
                val actionId = t as Int
                // Only the IME done action saves the links; other editor actions, such as next, do
                // nothing.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    fragment.saveLinks()
                }
            }
            16 -> {
                val buttonModel = target as LegacyButtonModel
                val error = t as CommandError
                // The button goes back to idle before the error dialog opens, so it can be pressed
                // again once the dialog is dismissed.
                buttonModel.markIdle()
                DialogUtil.showError(error)
            }
            17 -> {
                val hooks = target as WebJSHooks
                @Suppress("UNCHECKED_CAST")
                val contacts = t as MutableList<ContactBody>
                // Forwards the contact list to the web hooks' listener as a successful result.
                hooks.listener.getContactsSuccess(contacts)
            }
            18 -> {
                val fragment = target as TalriNorCompleteFragment
                t as TextModel
                // Any tap on the text runs the fragment's dismiss action.
                fragment.onDismiss.run()
            }
            else -> {
                // Covers every kind not listed above, negative ones included; the enable flag is
                // applied only when the component already has a root view, and otherwise it is
                // dropped, since nothing here stores it for later.
                val component = target as BaseComponent<*, *>
                if (component.hasRootView()) {
                    component.onEnableChanged(t as Boolean)
                }
            }
        }
    }
}
