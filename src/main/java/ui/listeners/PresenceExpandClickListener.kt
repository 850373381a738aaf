/*
 * Handles a click by casting the stored target to the type its integer descriptor expects and
 * running one action. The actions are: a presence bar's optional more-click consumer, shrinking
 * the log text, opening a chat with an attributed member, running an action, or opening and
 * closing an expandable menu item. Descriptor 0 throws, and every value above 4 reaches the
 * menu-item branch.
 */
package ui.listeners

import android.view.View
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.google.android.exoplayer2.util.Assertions
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.content.shared.LegacyPresenceBarComponent
import com.syrino.android.features.debug.bugreporter.screens.LogsFragment
import com.syrino.android.features.detail.components.MemberAttributionCardComponent
import com.syrino.android.ui.components.ExpandableMenuItemComponent

/** Click handler shared by several views; [__descriptor] selects the action run on [target]. */
class PresenceExpandClickListener(
    val target: Any,
    val __descriptor: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (__descriptor) {
            // exoplayer-ui's StyledPlayerControlView internals (track-selection adapter h) stood here
            0 -> throw IllegalStateException("outside library code, not part of this app")
            1 -> {
                val component = (target as LegacyPresenceBarComponent.PresenceBarAdapter).component
                // The consumer may be absent, in which case the click does nothing.
                val consumer = component.moreClickListener
                consumer?.accept(component)
            }
            2 -> (target as LogsFragment.LogsAdapter).lowerTextSize()
            3 -> PairConversationDetailFragment.launchForMember(
                (target as MemberAttributionCardComponent).attributionModel.memberObject
            )
            // A null target makes the click a no-op.
            4 -> (target as MNAction?)?.run()
            else -> {
                val component = target as ExpandableMenuItemComponent
                // A disabled model ignores the click. Mode 1 toggles the accordion, mode 3 only
                // opens it and never closes it, and any other mode does nothing.
                if (component.expandableModel.isEnabled) {
                    val mode = component.expandMode
                    if (mode != 1) {
                        if (mode == 3 && !component.isAccordionOpen()) {
                            component.openAccordion(false, MNAction { })
                        }
                    } else if (component.isAccordionOpen()) {
                        component.closeAccordion(false, MNAction { })
                    } else {
                        component.openAccordion(false, MNAction { })
                    }
                }
            }
        }
    }
}
