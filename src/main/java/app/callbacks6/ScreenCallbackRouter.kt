/*
 * Routes one two-argument callback to one of four screen actions. The variant fixed at
 * construction decides both the branch and the type the screen object is cast to. The arguments
 * arrive untyped and each branch casts them itself, so a screen or argument of the wrong type
 * throws a cast exception. Variant 0 reuses the network refresh, variant 1 drives a parallel feed
 * refresh, and variant 2 filters live updates by space.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.features.feed.shared.FeedModel
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.onboarding.screens.user.profile.AccountManagementFragmentModel
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler
import actions.ActionRouter
import app.feed.callbacks.MultiConsumer
import app.listeners.flexspace.SpaceLiveUpdate
import java.io.Serializable

/**
 * MNBiConsumer whose behaviour depends on [variant]:
 * - 0: refreshes the current network space
 * - 1: registers the refresh tasks of a feed fragment and runs them in parallel
 * - 2: hands a live space whose parent is the fragment's space to the UI thread
 * - else: updates the save button state of the account management model
 */
class ScreenCallbackRouter(
    private val screen: Any,
    private val variant: Int
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(t: Any?, u: Any?) {
        when (variant) {
            0 -> {
                val subscriptionHandler = screen as SubscriptionHandler
                val mNAction = t as MNAction
                val mNConsumer = u as MNConsumer<CommandError>
                // Refreshes the current network with the caller's completion action and error
                // consumer, the same call that FeedRefreshConsumer makes.
                Network.current().refresh(subscriptionHandler, mNAction, mNConsumer)
            }

            1 -> {
                val baseFeedFragment = screen as BaseFeedFragment
                val feedModel = t as FeedModel?
                val mNAction = u as MNAction
                // A new executor is built for each call, and the fragment registers its refresh
                // tasks on it before execute starts them. Both the task router and the completion
                // consumer receive the fragment and the caller's action.
                val executor = ParallelExecutor()
                baseFeedFragment.onRegisterRefreshTask(executor)
                executor.execute(ActionRouter(baseFeedFragment, mNAction, 3), MultiConsumer(baseFeedFragment, mNAction, 0))
            }

            2 -> {
                val fragmentSpace = screen as FlexSpaceFragment
                val eventId = t as Int?
                val eventSpace = u as LiveSpace
                // Only live spaces whose parent tag id equals the fragment's spaceId are posted to
                // the UI thread. For example, an event under space 12 reaches a fragment showing
                // space 12 and is ignored by one showing space 15.
                val id = eventSpace.parentTag.id
                val currentSpaceId = fragmentSpace.spaceId
                if (id == currentSpaceId) {
                    AppUtil.runOnUiThread(SpaceLiveUpdate(fragmentSpace, eventSpace))
                }
            }

            else -> {
                // Every call, whatever the edit model or email text, asks the model to recompute
                // its save button state.
                val accountManagementFragmentModel = screen as AccountManagementFragmentModel
                val editModel = t as EditModel?
                val emailText = u as String?
                accountManagementFragmentModel.updateSaveButtonEnabled()
            }
        }
    }
}
