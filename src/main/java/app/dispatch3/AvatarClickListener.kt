package app.dispatch3

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.app.callbacks.MNAction
import android.view.View
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.content.shared.LegacyAvatarBarModel
import com.syrino.android.features.content.shared.LegacyPresenceBarComponent
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.views.BadgeView

/** Click handler shared by several views; [methodIndex] selects the action. */
class AvatarClickListener(
  @JvmField val target: Any,
  @JvmField val item: Any,
  @JvmField val methodIndex: Int,
) : View.OnClickListener {
  /**
   * Index 0 expects a PresenceBarAdapter with an Item. Any other index expects a
   * SpaceMembersFragment with a BadgeView.
   */
  override fun onClick(view: View) {
    when (methodIndex) {
      0 -> {
        val adapter = target as LegacyPresenceBarComponent.PresenceBarAdapter
        val clickedItem = item as LegacyAvatarBarModel.Item
        val component = adapter.component
        // The enclosing component, not the adapter, is passed to itemClickListener. Nothing
        // happens when no consumer is set.
        component.itemClickListener?.accept(component, clickedItem)
      }
      else -> {
        val fragment = target as SpaceMembersFragment
        val badge = item as BadgeView
        val builder = SmallDialog.SmallDialogBuilder()
        val size = fragment.tabs.size
        for (i in 0 until size) {
          // Adds one dialog action per tab in list order; choosing one shows its title on the
          // badge and switches to it.
          val tab = fragment.tabs[i]
          builder.addAction(ActionWithTitle(tab.title, MNAction {
            badge.badgeModel = BadgeModel.createBasicUnifiedFilter(MNString.fromString(tab.title))
            fragment.switchToTab(tab.type)
          }))
        }
        builder.show()
      }
    }
  }
}
