/*
 * Packs one of nine UI or navigation callbacks into a serializable MNAction. caseIndex chooses the
 * callback, and target holds the object it is applied to. run hands the whole object to
 * ActionDispatcher.dispatch in every case, while runThrows holds the work of each case. The caller
 * must pair caseIndex with a target of the type that case casts to, or runThrows throws
 * ClassCastException. Values outside 0 to 7 all fall to the EventCard case.
 */
package app.dispatch

import app.dispatch4.ActionDispatcher
import app.callbacks3.MultiHandlerConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.content.posts.dialogs.NotifyAllDialog
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.cards.prompt.profile.avatar.LargeAvatarPromptCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.onboarding.screens.SSOAuthDialog
import com.syrino.android.features.onboarding.screens.authentication.signup.NetworkJoinSignUpFragmentModel
import com.syrino.android.features.onboarding.screens.authentication.social.google.GoogleAuthFragmentModel
import com.syrino.android.presenters.permission.DevicePermissionHandler
import java.io.Serializable
import timber.log.Timber

/** Dispatcher for MNAction callbacks; [caseIndex] selects the callback run on [target]. **/
class CallbackAction(
    val target: Any,
    val caseIndex: Int
) : MNAction, Serializable {

    /**
     * Every branch, else included, makes the same call, so caseIndex changes nothing here; only
     * runThrows reads it.
     */
    override fun run() {
        when (caseIndex) {
            0 -> ActionDispatcher.dispatch(this)
            1 -> ActionDispatcher.dispatch(this)
            2 -> ActionDispatcher.dispatch(this)
            3 -> ActionDispatcher.dispatch(this)
            4 -> ActionDispatcher.dispatch(this)
            5 -> ActionDispatcher.dispatch(this)
            6 -> ActionDispatcher.dispatch(this)
            7 -> ActionDispatcher.dispatch(this)
            else -> ActionDispatcher.dispatch(this)
        }
    }

    override fun runThrows() {
        when (caseIndex) {
            // Case 0 completes the deep link by signaling success on its context.
            0 -> {
                val linkContext = target as DeepLinkContext
                linkContext.signalSuccess()
            }
            1 -> {
                // The dismiss callback receives false before the dialog window is closed; when
                // dialog is null the callback still runs and nothing is dismissed.
                val dialog = target as NotifyAllDialog
                dialog.onDismiss.accept(false)
                dialog.dialog?.dismiss()
            }
            2 -> {
                val viewModel = target as NavigationDrawerViewModel
                // Passing null clears the drawer selection rather than choosing an item.
                viewModel.selectItem(null)
            }
            3 -> {
                // target is only type-checked here; the camera permission request uses the shared
                // MultiHandlerConsumer.showCameraHandler rather than anything taken from the card.
                target as LargeAvatarPromptCard
                DevicePermissionHandler.handlePermission(
                    MultiHandlerConsumer.showCameraHandler,
                    DevicePermissionHandler.Permission.CAMERA
                )
            }
            4 -> {
                val dialog = target as SSOAuthDialog
                SSOAuthDialog.handleCancel(dialog)
            }
            5 -> {
                val fragmentModel = target as NetworkJoinSignUpFragmentModel
                fragmentModel.strategy.clearNavigationHistory()
            }
            6 -> {
                val fragmentModel = target as GoogleAuthFragmentModel
                // The pending flag is cleared before goBack, so any code that goBack runs already
                // sees authorization as not pending.
                fragmentModel.authorizationPending = false
                fragmentModel.strategy.goBack()
            }
            7 -> {
                val space = target as FlexSpace
                val post = DraftMiveRo.createForSpace(space)
                // setupQuestion runs on the new draft before PostFragment.create, so the fragment
                // is built from a draft that setupQuestion has already prepared.
                post.setupQuestion()
                PostFragment.create(post).show()
            }
            else -> {
                // Any caseIndex outside 0 to 7, negatives included, lands here and needs an
                // EventCard target; the log line carries the event's instanceIndex, and the popup
                // is created with true as its second argument.
                val card = target as EventCard
                Timber.d("[EVENT] Send Message (SINGLE) Selected (" + card.event.instanceIndex + ")")
                EventMessageAllPopup.create(card, true).show()
            }
        }
    }
}
