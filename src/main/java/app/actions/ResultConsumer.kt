/*
 * Completes asynchronous UI results by case number, and each case casts the target and the single
 * argument to its own type. Cases 0, 3, 4, 6 and 10 reset an idle, fetching, sending or busy
 * state, and 6, 7 and 10 report a CommandError. Case 1 syncs a draft post with the composer text,
 * 2 forwards a picked image, 5 handles a location prompt card, 8 and 9 drive onboarding, and every
 * other index updates a profile after a follow toggle. Several branches pass work on to wrapper
 * callbacks built with their own case numbers, such as DraftTask and CallbackRunner.
 */
package app.actions

import android.text.Editable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.data.models.User
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponentModel
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.features.detail.components.PostNavigationCardModel
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCard
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.authentication.signup.strategy.PaidNetworkSignUpFragmentModel
import com.syrino.android.features.onboarding.screens.user.profile.AccountManagementFragmentModel
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.mb.R
import app.dispatch7.BoundConsumer as ErrorCallback
import app.callbacks6.ActionWrapper as RunnableAction
import app.consumers5.SwitchConsumer2 as ErrorConsumer
import app.callbacks6.SwitchingAction2 as FragmentCallback
import app.callbacks6.ActionWrapper as RunnableCallback
import app.handlers.CharacterCountUpdater
import app.callbacks3.CallbackRunner
import app.tasks.DraftTask
import timber.log.Timber
import java.io.Serializable

/**
 * Consumer that runs one of several callbacks on [target], chosen by [caseIndex].
 */
class ResultConsumer(val target: Any, val caseIndex: Int) : MNConsumer<Any?>, Serializable {
    /**
     * Cases 0, 3, 4, 8 and 9 ignore the argument. In the other cases, an argument of the wrong
     * type makes the cast throw.
     */
    override fun acceptThrows(arg: Any?) {
        when (caseIndex) {
            0 -> {
                (target as AvatarBarModel).markIdle()
                return
            }
            1 -> {
                val component = target as ComposerComponent
                val editable = arg as Editable
                // The counter view is toggled by showInputLimit, and a CharacterCountUpdater bound
                // to this text is handed to the toggle.
                component.binding.contentInputLimit.toggleVisibilityWithAction(
                    component.model.showInputLimit,
                    CharacterCountUpdater(component, editable)
                )
                val draftPost = component.model.draftPost
                // While ignoreTextChanges is set, none of the draft updates below run, and only
                // the counter above is refreshed.
                if (!component.ignoreTextChanges) {
                    draftPost.updateContent(component.binding.contentEditText.textWithMentionAnchors)
                    // Precedence groups this as: not yet marked, and either a poll or a
                    // DraftMiveRo with a question tag. The flag stores what appendQuestionMark
                    // returns, so a false result lets a later edit try again.
                    if (!draftPost.hasAddedQuestionMark && (draftPost is DraftPoll
                                || draftPost is DraftMiveRo && draftPost.hasQuestionTag())) {
                        draftPost.hasAddedQuestionMark = component.binding.contentEditText.appendQuestionMark()
                    }
                    // Link resolution is scheduled only for a DraftMiveRo without a question tag
                    // that has a pending link not yet resolved.
                    if (!draftPost.hasResolvedLink && draftPost.hasPendingLink
                        && draftPost is DraftMiveRo && !draftPost.hasQuestionTag()) {
                        component.binding.linkSpinner.visible()
                        // Restart the delay before the pending link is resolved
                        component.rootView.handler.removeCallbacksAndMessages(null)
                        // removeCallbacksAndMessages(null) clears every pending item on that
                        // handler. For example, edits at 0 ms and 1000 ms leave a single DraftTask
                        // due at 4000 ms, because the first posting was removed.
                        component.rootView.handler.postDelayed(DraftTask(draftPost, component, 2), 3000L)
                    }
                }
                return
            }
            2 -> {
                val component = target as ComposerToolbarComponent
                val optional = arg as MNOptional<*>
                // An empty optional, or a model with no onImagePicked handler, means the picked
                // file is not forwarded.
                val value = optional.value as LocalFileInfo?
                if (value != null) {
                    (component.model as ComposerToolbarComponentModel).onImagePicked?.accept(value)
                }
                return
            }
            3 -> {
                val adapter = target as LegacyCheerBarComponent.FeedCheerAdapter
                // The outer component is reached through owner. Its list is refreshed before the
                // loading flag is cleared.
                adapter.owner.cheerAdapter.notifyDataSetChanged()
                adapter.owner.isFetching = false
                return
            }
            4 -> {
                (target as EventMessageAllPopup).isSending = false
                return
            }
            5 -> {
                val card = target as LargeLocationPromptCard
                val callback = arg as MNAction
                // One CallbackRunner is built up front and shared. It runs directly for a
                // completed prompt, or it is wrapped as the success callback of either commit.
                val onComplete = CallbackRunner(card, callback, 2)
                // The checks run in order. A completed prompt finishes at once. A user with a
                // real, non-guessed location is committed without new coordinates. Otherwise device
                // coordinates are used if permission is granted and tracking is on.
                if (card.prompt.isCompleted) {
                    onComplete.run()
                } else if (!User.current().hasGuessedLocation && User.current().hasRealLocation()) {
                    val user = User.current()
                    val currentFragment = FragmentNavigator.getCurrentFragment()
                    // The saved location is committed unchanged. Success runs onComplete, and
                    // failure goes to an error callback bound to the card.
                    user.commitChanges(currentFragment, RunnableCallback(onComplete, 2), ErrorCallback(card, 5))
                } else if (DevicePermissionHandler.hasPermission(DevicePermissionHandler.Permission.LOCATION)
                    && LocationTracker.isEnabled) {
                    val latitude = LocationTracker.getLocationLatitude(true)
                    val longitude = LocationTracker.getLocationLongitude(true)
                    // If either coordinate is missing, nothing is saved: an error dialog is shown
                    // and the card's transition state is cleared.
                    if (latitude != null && longitude != null) {
                        val user = User.current()
                        user.setLatitude(latitude)
                        user.setLongitude(longitude)
                        // Clearing the guessed flag before the commit is what lets the second
                        // check above pass on a later call, provided hasRealLocation also holds.
                        user.setHasGuessedLocation(false)
                        val currentFragment = FragmentNavigator.getCurrentFragment()
                        user.commitChanges(currentFragment, RunnableAction(onComplete, 3), ErrorConsumer(card, 9))
                    } else {
                        DialogUtil.showError(R.string.error_gps_unavailable)
                        card.clearTransitionState()
                    }
                } else {
                    // Without location permission, or with tracking off, nothing is saved and only
                    // the card's transition state is reset.
                    card.clearTransitionState()
                }
                return
            }
            6 -> {
                val composite = target as ArticleComposite
                val error = arg as CommandError
                Timber.e("Failed to navigate to Coursework: %s", error.message)
                // After the error is shown, the next-lesson card is set back to idle.
                DialogUtil.showError(error)
                (composite.nextLessonNavigation.model as PostNavigationCardModel).markIdle()
                return
            }
            7 -> {
                val fragment = target as LiveBroadcastFragment
                val error = arg as CommandError
                // The error dialog is given a fragment callback, and the loading dialog is closed
                // right after the dialog is requested.
                DialogUtil.showError(error, FragmentCallback(fragment, 11))
                LoadingDialog.close()
                return
            }
            8 -> {
                (target as BaseOnboardingFragmentModel).onFooterBackClicked()
                return
            }
            9 -> {
                val model = target as PaidNetworkSignUpFragmentModel
                // The arguments are FACEBOOK_AUTH, the screen from resolvePaymentScreen() and
                // PAID_SIGN_UP, in that order.
                model.beginBypassStrategy(
                    OnboardingStrategy.FACEBOOK_AUTH,
                    model.resolvePaymentScreen(),
                    OnboardingStrategy.PAID_SIGN_UP
                )
                return
            }
            10 -> {
                val model = target as AccountManagementFragmentModel
                val error = arg as CommandError
                // The save button leaves its busy state before the error dialog is shown.
                model.saveButtonModel.markBusy(false)
                DialogHelper.showErrorDialog(error)
                return
            }
            else -> {
                val fragment = target as ProfileFragment
                val optionSelected = arg as String
                // Only the FOLLOW option is handled, and any other string does nothing.
                if (optionSelected == "FOLLOW") {
                    val user = User.current()
                    // Update the follow button and the follower count to the new state
                    if (user.hasFollowedMember(fragment.person.id)) {
                        fragment.followButton?.let { button ->
                            button.model.setTitle(R.string.following)
                            button.setStyle(124)
                            button.renderAndPopulate()
                        }
                        // The count is parsed from the counter's current title and rewritten one
                        // higher, so 41 becomes 42. A missing counter or button is skipped on its
                        // own.
                        fragment.followerCountButton?.let { counter ->
                            val count = (counter.model as LegacyButtonModel).title.get(counter).toInt()
                            (counter.model as LegacyButtonModel).setTitle((count + 1).toString())
                            counter.model.markDirty()
                        }
                    } else {
                        fragment.followButton?.let { button ->
                            button.model.setTitle(R.string.follow)
                            button.setStyle(220)
                            button.renderAndPopulate()
                        }
                        // The same parse runs here, one lower, so 41 becomes 40.
                        fragment.followerCountButton?.let { counter ->
                            val count = (counter.model as LegacyButtonModel).title.get(counter).toInt()
                            (counter.model as LegacyButtonModel).setTitle((count - 1).toString())
                            counter.model.markDirty()
                        }
                    }
                }
                return
            }
        }
    }
}
