/*
 * Routes an asynchronous callback result to one of nineteen bodies: types 0 to 17, plus a fallback
 * for any other value. Each body pairs the captured target with a result of one fixed kind. The
 * cases cover deep-link errors, presence and typing updates, the chat list refresh, a bug-report
 * failure, several click handlers, the onboarding footer animation, the billing state, tax errors,
 * the space about popup and a busy check over components. Target and result are cast without
 * checks to the types the case expects, so a mismatched pair throws ClassCastException. The cases
 * share no state beyond the target they receive.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkRouter
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PresenceData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.data.json.finance.TaxData
import com.syrino.android.data.models.people.SelectedMemberPresence
import com.syrino.android.extensions.visible
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.PromoCardModel
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.feed.cards.space.nonmember.NonSpaceMemberCardComposite
import com.syrino.android.features.live.components.GlobalLiveItemComponent
import com.syrino.android.features.live.components.GlobalLiveItemModel
import com.syrino.android.features.live.views.dialogs.LiveBroadcastDialog
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.component.OnboardingFooterComponent
import com.syrino.android.features.onboarding.screens.SignBackInFragment
import com.syrino.android.features.onboarding.screens.selectnetwork.AddANetworkModel
import com.syrino.android.features.payments.components.BillingAddressComposite
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.web3.components.WalletListItemComposite
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.mb.R
import timber.log.Timber
import java.io.Serializable
import kotlin.jvm.internal.Ref

class MultiCaseDeepLinkConsumer(

    /* The captured value the selected callback body acts on. */
    val target: Any,

    /* Selects which callback body runs. */
    val type: Int,
): MNConsumer<Any?>, Serializable {

    @Suppress("USELESS_CAST", "UNCHECKED_CAST")
    override fun acceptThrows(result: Any?) {
        when (type) {
            0 -> { target as DeepLinkContext
                result as CommandError
                /* Could not fetch the notification members; report the failure. */
                DeepLinkRouter.apply {
                    Timber.e("Could not fetch notification members: %s", result.message)
                    target.signalError(result)
                }
            }
            // The presence update is passed to the static handler together with the selection it
            // belongs to.
            1 -> { target as SelectedMemberPresence<*>
                result as PresenceData
                SelectedMemberPresence.onPresenceUpdate(target, result)
            }
            2 -> { target as BaseConversationDetailFragment
                result as TypingEventData
                // The model takes in the event and is hidden when nobody is typing
                // (toggleGone(true) once anyUsersTyping is false). It is then marked dirty.
                val model = target.typingComponent.model
                model.processTypingEvent(result)
                model.toggleGone(!model.anyUsersTyping)
                model.markDirty()
                /* Drop the typing state once the delay passes. */
                AppUtil.runAfterDelay(30000L) { model.expireTypingEvent(result) }
            }
            3 -> { target as ConversationListFragment
                // The Int value is never read; the callback only ends the refresh and redraws the
                // whole list.
                result as Int
                target.recyclerComponent.toggleRecyclerRefreshing(false)
                target.adapter.notifyDataSetChanged()
                // The start-new-chat control is shown only while the search bar holds a search
                // term.
                target.setStartNewChatVisible(target.searchBarComponent.model.hasSearchTerm)
            }
            4 -> { target as BugReporterFragment
                result as CommandError
                // The submitting flag is cleared, and the loading dialog is closed, before the
                // error dialog appears.
                target.isSubmitting = false
                LoadingDialog.close()
                DialogUtil.showError(result)
            }
            5 -> { target as NonSpaceMemberCardComposite
                result as PromoCardModel
                // The PromoCardModel result is not used; the click only triggers the composite's
                // own primary navigation.
                target.model.handlePrimaryNavigation()
            }
            6 -> { target as FeedUpdateData
                result as CommandError
                /* Failed to fetch the Space; only log it. */
                Timber.w("Failed fetching Space ${target.spaceId} in Feed.realtimeFeedUpdate()")
            }
            7 -> { target as GlobalLiveItemComponent
                result as GlobalLiveItemModel
                // The space shown comes from the component's own model, not from the clicked model
                // passed in.
                LiveBroadcastDialog.show(target.model.liveSpace)
            }
            8 -> { target as LiveBroadcastFragment
                result as IconGutterModel
                // The icon model is ignored; a tap only runs the fragment's dismiss callback.
                target.onDismiss.run()
            }
            9 -> { target as GeneralMembersListFragment.RecyclerViewAdapter
                result as ListData<*>
                // Only the items of the fetched list reach the adapter.
                target.onFetchSuccess(result.items)
            }
            10 -> { target as OnboardingFooterComponent
                result as Boolean
                // The two branches act on different views. True prepares, shows and fades in the
                // whole action button layout. False fades out only the action button inside it.
                if (result) {
                    AnimationHelper.fadeInSetup(target.b.actionButtonLayout)
                    val actionButtonLayout = target.b.actionButtonLayout
                    actionButtonLayout.visible()
                    AnimationHelper.fadeIn(target.b.actionButtonLayout)
                } else {
                    AnimationHelper.fadeOut(target.b.actionButton)
                }
            }
            11 -> { target as SignBackInFragment
                result as AddANetworkModel
                target.viewModel.relaunchApp()
            }
            12 -> { target as BillingAddressComposite
                result as String
                // The string result becomes the billing address state as given.
                target.billingAddressModel.setState(result)
            }
            13 -> { target as PriceBreakdownDriver
                result as CommandError
                // On a tax lookup failure, the tax data is reset to TaxData.EMPTY and the
                // calculating flag is cleared.
                target.payload.taxData = TaxData.EMPTY
                target.setIsTaxBeingCalculated(false)
            }
            14 -> { target as ProfileEditFragment
                result as StackedAvatarComponent
                target.launchAvatarEditor()
            }
            15 -> { target as ProfileFragment
                result as LegacyButtonComponent
                // Opens the member list for this profile's person, with a followers title resolved
                // using the fragment as the context.
                FragmentNavigator.showFragment(
                    GeneralMembersListFragment.forAssociation(
                            target.person.id,
                            ContextResolver.getString(target, R.string.followers),
                            2))
            }
            16 -> { target as OwnableSpace
                result as NavigationButtonModel
                /* Mark the button busy while the Space loads. */
                result.markBusy()
                // markIdle is attached to both the success and the error handler, so the button
                // leaves the busy state whichever way the load ends.
                ContentController.selectSpaceForAboutPopup(target)
                    .withSuccessHandler { result.markIdle() }
                    .withErrorHandler { result.markIdle() }
                    .go()
            }
            17 -> { target as WalletListItemComposite
                result as TextModel
                // The clicked text model is ignored; the composite handles the click itself.
                target.handleClick()
            }
            else -> { target as Ref.BooleanRef
                result as BaseComponent<*, *>
                /* Any busy item means the list is not idle. */
                if (result.model.isBusy) {
                    // Element is only ever set to false here, never back to true. Across repeated
                    // calls it ends false if any component seen was busy, and its starting value
                    // is left to the caller.
                    target.element = false
                }
            }
        }
    }
}
