/*
 * Holds a target and an integer kind, and in runThrows casts the target to the type that kind
 * expects and runs one follow-up step for a screen or model, such as an event export, a coursework
 * broadcast or a profile reload. run passes the action to dispatch. Several branches chain into
 * further callbacks built from the same target plus a kind number. Target and kind must agree, or
 * the cast throws.
 */
package app.actions4

import android.os.Bundle
import app.callbacks6.ViewActionConsumer as EventCallback
import app.actions.CallbackAction as CompletionAction
import app.dispatch4.dispatch
import app.callbacks6.ErrorConsumer
import app.consumers5.SwitchingConsumer as FailureAction
import app.feed.polls.NotificationToggleConsumer as LoadAction
import app.onboarding.ui.ScreeningActionConsumer as TaskAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.User
import com.syrino.android.extensions.withSpaceId
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.feed.components.events.EventCompositeModel
import com.syrino.android.features.network.presenters.network.pusher.events.NetworkPusherEventListener
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import kotlinx.coroutines.launch
import timber.log.Timber

/** Runs one of several deferred screen and model callbacks on [target], chosen by [kind]. */
class DeferredActionTask(
    val target: Any,
    val kind: Int,
) : MNAction, Serializable {

    override fun run() {
        dispatch(this)
    }

    override fun runThrows() {
        when (kind) {
            0 -> {
                val event = target as Event
                // The dark loading dialog is shown before the export request starts. The result
                // goes to the callback built from the event with kind 2, and errors go to the
                // error-dialog consumer.
                LoadingDialog.showDark()
                NetworkPresenter.getEventExportData(
                    FragmentNavigator.getCurrentFragment(),
                    event.id,
                    EventCallback(event, 2),
                    ErrorConsumer.showErrorDialog,
                )
            }
            1 -> {
                val fragment = target as BaseConversationDetailFragment
                // Both branches only log, and the title update below runs in either case.
                if (fragment.conversation.isMuted) {
                    Timber.d("Conversation ${fragment.conversation.id} is muted...")
                } else {
                    Timber.d("Conversation ${fragment.conversation.id} is not muted...")
                }
                fragment.updateTitle()
            }
            2 -> {
                val draft = target as DraftComment
                Timber.d("Pending Asset Uploaded!")
                // The draft's new asset is read, and its URL is passed to the image preloader.
                RemoteAsset.preloadImage(draft.newAsset().assetUrl)
            }
            3 -> {
                val fragment = target as TableOfContentsFragment
                // The new-coursework flag is cleared first, and then a local broadcast tagged with
                // this space's id announces coursework activity.
                fragment.getViewModel().clearHasNewCourseworkFlag()
                val bundle = Bundle()
                BroadcastUtil.sendLocalBroadcast(
                    "event:data:coursework_activity",
                    bundle.withSpaceId(fragment.space.id),
                )
            }
            4 -> (target as NavigationDrawerViewModel).refresh()
            5 -> {
                val composite = target as EventComposite
                (composite.model as EventCompositeModel).cardModel.notifyChange()
                LoadingDialog.close()
            }
            6 -> {
                val listener = target as NetworkPusherEventListener
                // processEvents runs in a coroutine launched on the listener's own scope, so
                // runThrows returns without waiting for it.
                listener.scope.launch { listener.processEvents() }
            }
            7 -> {
                val fragment = target as ProfileEditFragment
                Timber.d("Refreshed Current User. Populating UI...")
                // A fresh executor replaces any earlier one on the fragment, and the non-null
                // assertions below rely on this assignment.
                fragment.parallelExecutor = ParallelExecutor()
                // If a background image is already present, the user is populated at once;
                // otherwise a background-image fetch task is queued.
                if (fragment.hasBackgroundImage()) {
                    fragment.populateUser(User.current())
                } else {
                    fragment.parallelExecutor!!.addTask(
                        ParallelExecutor.ParallelTask("Fetching user background image", true, TaskAction(fragment, 1))
                    )
                }
                // The supplemental-data task is queued in both cases, so the executor holds one or
                // two tasks.
                fragment.parallelExecutor!!.addTask(
                    ParallelExecutor.ParallelTask("Fetching user supplemental data", true, LoadAction(fragment, 2))
                )
                // execute starts the queued tasks with the fragment's kind 8 completion callback
                // and kind 12 failure callback.
                fragment.parallelExecutor!!.execute(CompletionAction(fragment, 8), FailureAction(fragment, 12))
            }
            else -> {
                val user = target as User
                // The greeting popup is shown before the user is marked as having opened it.
                WebUiNavigator.inNetwork().greetingPopup().show()
                user.markGreetingOpened()
            }
        }
    }
}
