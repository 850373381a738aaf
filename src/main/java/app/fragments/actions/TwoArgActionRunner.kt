/*
 * Dispatches a deferred action that needs two objects: runThrows switches on caseIndex, casts
 * first and second to the types that branch expects and calls into them. A mismatched type for the
 * chosen index fails only when the action runs. Only branch 1 casts second to a nullable type; the
 * other branches cast it with a non-null as, so a null second fails there. Any index other than 0
 * to 3 falls to the last branch.
 */
package app.fragments.actions

import com.syrino.android.contexts.MBApplication
import android.content.Intent
import app.callbacks6.ClickConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.commands.NavigateToFlexSpaceCollection
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.midetec.presenters.network.pusher.events.FlexSpacePusherEventListener
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs one of several small actions on [first] and [second], selected by [caseIndex].
 */
class TwoArgActionRunner(val first: Any, val second: Any?, val caseIndex: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (caseIndex) {
            0 -> {
                val destination = first as StickyNavigationDestination
                val onError = second as MNAction
                val entityId = destination.entityId
                // Navigation happens only when the current Network already lists a FlexSpace
                // collection whose id equals entityId. For example, entityId 5 with collections 3
                // and 9 takes the onError path.
                if (Network.current().flexSpaceCollections.any { it.id == entityId }) {
                    sendNavigationCommand(NavigateToFlexSpaceCollection(entityId))
                } else {
                    onError.run()
                }
            }

            1 -> {
                val fragment = first as TableOfContentsFragment
                // A null second is allowed here and simply skips the placeholder removal below.
                val component = second as PlaceholderComponent?
                fragment.reverseOrder = true
                // reverseOrder is set before the reverse-order component is created and added. The
                // placeholder is then removed, and the subscribe state and table of contents are
                // fetched again with true.
                fragment.addBodyComponent(fragment.createReverseOrderComponent())
                if (component != null) {
                    fragment.removeBodyComponent(component)
                }
                fragment.fetchSubscribeStateAndTOC(true)
            }

            2 -> {
                val eventListener = first as FlexSpacePusherEventListener
                val space = second as FlexSpace
                // The fetch uses the main activity. On success, a MultiAction with index 4 runs on
                // the same listener and space; errors go to ClickConsumer.ignoreCommandErrorAlt.
                eventListener.network.fetchFlexSpaceCollections(
                    MBApplication.getMainActivity(),
                    MultiAction(eventListener, space, 4),
                    ClickConsumer.ignoreCommandErrorAlt
                )
            }

            3 -> {
                val fragment = first as LiveSpaceParticipantsFragment
                val avatar = second as LiveAttendeeAvatar
                // The demotion goes through the fragment's broadcast, with the fragment itself
                // passed alongside the avatar.
                fragment.broadcastLazy.value.demoteAttendee(fragment, avatar)
            }

            else -> {
                // The flag is set before the return intent is attached. The intent carries a
                // boolean extra named save with the value true.
                val finished = first as AtomicBoolean
                val dialog = second as SmallDialog
                finished.set(true)
                dialog.setReturnIntent(Intent().putExtra("save", true))
            }
        }
    }
}
