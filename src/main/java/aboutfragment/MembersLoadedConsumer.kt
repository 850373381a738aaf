/*
 * Fills the members presence bar once the member list arrives. An empty list hides the whole
 * container. Otherwise, it styles the bar small, wires the more and item click handlers, and syncs
 * the avatar model from the list. It then sets the more chevron, shows the container and renders
 * the bar.
 */
package aboutfragment

import app.actions.ActionBiConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.content.shared.LegacyAvatarBarModel
import com.syrino.android.features.content.shared.LegacyPresenceBarComponent
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.fragments.BaseInfoFragment
import java.io.Serializable

class MembersLoadedConsumer(private val fragment: BaseInfoFragment<*>, private val presenceBar: LegacyPresenceBarComponent, private val expanded: Boolean, private val totalMembers: Int, private val container: ContainerComponent, private val onMoreClicked: MNAction) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(o: Any?) {
        val members = o as List<*>
        if (members.isEmpty()) {
            container.model.gone()

            return
        }

        // The more icon shows only when the bar is collapsed and the total exceeds this 10. For
        // example, 25 members collapsed shows it, and 8 members does not.
        var numberOfMembersToShow = 10

        val model: LegacyAvatarBarModel =
            presenceBar
                .setStyle(LegacyPresenceBarComponent.Style.SMALL)
                .setMoreClickListener(PresenceMoreConsumer(expanded, onMoreClicked))
                .setItemClickListener(ActionBiConsumer(fragment, 2))
                .model as LegacyAvatarBarModel

        // The element type is only known to the model, so the list is passed through unchecked
        model.syncFromMembersList(members as List<Nothing>)
            .setMoreIconChevron()
            .setShowMoreIcon(!expanded && numberOfMembersToShow < totalMembers)
            .markDirty()
        container.model.show()

        presenceBar.renderAndPopulate()
    }
}
