package app.dispatch3

import android.view.View
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.content.shared.LegacyAvatarBarModel
import com.syrino.android.features.content.shared.LegacyPresenceBarComponent
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.views.BadgeView
import members.selection.DialogItemCallback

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
        val component = adapter.`this$0`
        // The enclosing component, not the adapter, is passed to itemClickConsumer. Nothing
        // happens when no consumer is set.
        component.itemClickConsumer?.accept(component, clickedItem)
      }
      else -> {
        val fragment = target as SpaceMembersFragment
        val badge = item as BadgeView
        val builder = SmallDialog.SmallDialogBuilder()
        val size = fragment.filterOptions.size
        for (i in 0 until size) {
          // Adds one dialog action per filter option in list order, and each callback gets that
          // option's index i and the badge.
          builder.addAction(ActionWithTitle(fragment.filterOptions[i].title, DialogItemCallback(fragment, i, badge)))
        }
        builder.show()
      }
    }
  }
}
