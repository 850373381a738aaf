/*
 * Runs one of sixteen numbered behaviors, or a fallback, as a serializable consumer: the integer
 * kind picks the branch, and both the stored target and the incoming param are cast to the types
 * that branch expects. Callers build an instance with a target and a kind, then pass it wherever
 * an MNConsumer is needed. accept hands the call to ConsumerBridge, while acceptThrows holds the
 * per-kind work. Kinds 2 and 11 chain further work by building IndexedCallback, MultiCallback or
 * IndexedRunnable objects that point back at the same target. A target or param of the wrong type
 * for its kind fails with a ClassCastException.
 */
package app.callbacks3

import app.consumers5.SwitchedActionRunner as IndexedCallback
import actions.IndexedRunnable
import android.os.Bundle
import android.view.View
import app.chat.actions.ChatRemovedHandler
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionCredentials
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.chat.ChatRemovedData
import com.syrino.android.features.carousel.adapters.DiscoveryMembersAdapter
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.course.components.TableOfContentsComposite
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.debug.console.screens.DebugConsoleFragment
import com.syrino.android.features.events.screens.EventsList
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.feed.screens.FeedQueryFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.features.onboarding.component.SocialSignInButtonModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.authentication.signup.NetworkCreateSignUpFragmentModel
import com.syrino.android.features.onboarding.screens.start.splash.SplashFragmentModel
import com.syrino.android.features.onboarding.screens.user.profile.ProfilePhotoFragmentModel
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.profile.screens.SearchLocationFragment
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent
import com.syrino.android.ui.components.headers.DynamicTitleHeaderModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.app.callbacks.OnDialogDismissListener
import app.dispatch4.ConsumerBridge as ConsumerDefaults
import app.fragments.actions.MultiCallback as IndexedFailureCallback
import timber.log.Timber
import java.io.Serializable

/**
 * Consumer whose body is chosen by [kind], acting on [target].
 */
class CallbackDispatcher(
    val target: Any?,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(param: Any?) {
        // Kinds 0 to 15 each have a branch. Any other value falls through to the BaseComponent
        // branch at the end, so a new kind must be added above else.
        when (kind) {
            0 -> (target as DiscoveryMembersAdapter).apply {
                val data = param as CommandError
                data.message
                // Kind 0 handles a failed command: its param must be a CommandError, and the
                // shared loading dialog is closed here.
                LoadingDialog.close()
            }
            // Kind 1 builds a ChatRemovedHandler from the conversation and the removal data, then
            // hands it to AppUtil.runOnUiThread instead of running it on the calling thread.
            1 -> AppUtil.runOnUiThread(ChatRemovedHandler(target as Conversation, param as ChatRemovedData))
            2 -> (target as TableOfContentsFragment).apply {
                // The param is cast only as a type check; its value is not used.
                param as TableOfContentsComposite
                // Both callbacks use index 4 with this fragment as target; what they do is defined
                // in their own classes.
                val onLoaded = IndexedCallback(this, 4)
                val onError = IndexedFailureCallback(this, 4)
                // Refreshes the space, routing success to onLoaded and failure to onError.
                space.refresh(this, onLoaded, onError)
            }
            3 -> (target as DebugConsoleFragment).apply {
                param as IconGutterModel
                // Shows the keyboard for the console view, then gives the console focus.
                AppUtil.showKeyboard(console)
                console.requestFocus()
            }
            4 -> (target as EventsList).apply {
                param as Bundle
                // Only sets the pending-refresh flag; nothing in this branch starts the refresh.
                refreshPending = true
            }
            5 -> (target as EventComposite).apply {
                param as CommandError
                // When the RSVP command fails, the four RSVP views are removed from the event's
                // container in this order.
                val container = containerComponent
                container.removeChild(rsvpPresenceTopDivider)
                container.removeChild(rsvpTitleComponent)
                container.removeChild(rsvpPresenceBar)
                container.removeChild(rsvpPresenceBottomDivider)
            }
            6 -> (target as FeedQueryFragment).apply {
                param as TextGutterModel?
                // The checked filters are stored for the space. When the fragment has no
                // secondary space, -1L is passed as its id.
                Feed.updateSpaceFeedFilter(ownableSpace.id, nonOwnableSpace?.id ?: -1L,
                    filterCheckboxGroup.selectedCheckboxes.map { getFeedQueryEntry(it) })
                // The sort is applied only when the feed query is a SpaceFeedQuery. Other query
                // types keep their sort, but the filters are still saved and the screen still
                // closes.
                val query = feedInstance.query
                val sort = getFeedQueryEntry(sortCheckboxGroup.selectedCheckbox)
                if (query is SpaceFeedQuery) {
                    query.filter.setSort(sort)
                    // Signals that the feed's collection is stale after the sort changes.
                    feedInstance.signalCollectionStale()
                }
                // Runs for every query type and leaves this screen through the navigator's back
                // handling.
                FragmentNavigator.handleBackPressed()
            }
            7 -> (target as InviteFragment).apply {
                param as NavigationButtonModel
                // Records the click together with the space id before the share flow opens.
                Analytics.sendSpaceEvent("clicked invite via from invite screen", "click", "button", "invite_via", spaceId)
                ExternalServiceHelper.share(this, shareContent)
            }
            8 -> (target as LiveBroadcastFragment).apply {
                val data = param as ChimeMeetingData
                // The dark loading dialog is shown before the promotion request. If meetingSession
                // or its audioVideo is null, the request is skipped, and nothing in this branch
                // closes the dialog.
                LoadingDialog.showDark()
                // Credentials are built from the meeting data's external id, external user id and
                // token, and the result goes to primaryMeetingObserver.
                meetingSession?.audioVideo?.promoteToPrimaryMeeting(
                    MeetingSessionCredentials(data.externalId, data.externalUserId, data.token),
                    primaryMeetingObserver
                )
            }
            // Kind 9 passes the CommandError straight to the adapter's fetch-failure handler.
            9 -> (target as SpaceMembersListFragment.RecyclerViewAdapter).onFetchFail(param as CommandError)
            10 -> (target as NetworkCreateSignUpFragmentModel).apply {
                param as SocialSignInButtonModel
                // Starts the bypass flow with LinkedIn auth as the strategy, the network category
                // screen, and network creation as the following strategy.
                beginBypassStrategy(
                    OnboardingStrategy.LINKEDIN_AUTH,
                    OnboardingScreen.NETWORK_CATEGORY,
                    OnboardingStrategy.CREATE_NETWORK
                )
            }
            11 -> (target as SplashFragmentModel).apply {
                // The Boolean says whether the application manager has already rerouted the boot
                // flow.
                val rerouted = param as Boolean
                Timber.d("Continue Boot Completed...")
                // The fade starts on both paths, before the branch.
                splashModel.beginFade()
                if (rerouted) {
                    Timber.d("Boot Flow Rerouted by Application Manager. Handing off Control...")
                } else {
                    Timber.d("Boot Flow Continuing to Finish Boot...")
                    // Only the path that was not rerouted finishes boot here. It passes the
                    // handler and an IndexedRunnable for this model with index 15.
                    App.finishBoot(handler, IndexedRunnable(this, 15))
                }
            }
            12 -> (target as ProfilePhotoFragmentModel).apply {
                val button = param as ButtonModel
                // With an avatar present, the button acts as delete: it clears the bitmap,
                // refreshes the avatar and button, updates the button text, and turns the footer's
                // next button into skip. Without one, it opens the camera, and the avatar is
                // refreshed when that dialog is dismissed.
                if (Onboarding.userCredentials.hasAvatarBitmap()) {
                    Onboarding.userCredentials.avatarBitmap = null
                    refreshAvatar(avatarModel, addDeleteProfilePhotoButtonModel)
                    updateAddDeleteProfilePhotoButtonText(addDeleteProfilePhotoButtonModel, true)
                    footerModel?.setNextButtonAsSkip()
                    footerModel?.markDirty()
                    button.markDirty()
                } else {
                    launchProfilePhotoCamera(false, OnDialogDismissListener { refreshAvatar(avatarModel, button) })
                }
                // Runs on both paths, so the button is redrawn whether the photo was removed or
                // the camera opened.
                button.markDirty()
            }
            13 -> (target as ProfileFragment).apply {
                param as LegacyButtonComponent
                Timber.d("Tapped Chat Button")
                // Opens a pair conversation with the person this profile shows.
                PairConversationDetailFragment.launchForMember(person)
            }
            14 -> (target as SearchLocationFragment).apply {
                // Returns the list to its top-left position; the param is only type-checked.
                param as TextGutterModel?
                mListView.scrollTo(0, 0)
            }
            15 -> (target as DynamicTitleHeaderModel).apply {
                // The header component param is only type-checked; the branch depends on the
                // navigator's current fragment.
                param as DynamicTitleHeaderComponent
                // The dialog is dismissed only when the current fragment uses popup navigation.
                if (FragmentNavigator.getCurrentFragment()?.isPopupNavigation == true) {
                    FullScreenContainerDialog.dismissIfShowing()
                }
            }
            else -> {
                (target as BaseComponent<*, *>).apply {
                    // Visibility callbacks run only once the component has a root view. Before
                    // that, the param is not even cast.
                    if (hasRootView()) {
                        val flag = param as Int
                        // The param is a View visibility constant; for example, View.GONE calls
                        // onVisibilityGone. Any other value is ignored.
                        when (flag) {
                            View.VISIBLE -> onVisibilityShown()
                            View.INVISIBLE -> onVisibilityHidden()
                            View.GONE -> onVisibilityGone()
                        }
                    }
                }
            }
        }
    }

    // Delegates to the shared consumer support routine.
    override fun accept(param: Any?) = ConsumerDefaults.accept(this, param)
}
