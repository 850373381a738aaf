/*
 * Toggles selection of one enabled member row, telling the fragment to select or deselect that
 * member and then redrawing the whole adapter.
 */
package app.actions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.ui.components.SelectableMemberModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import java.io.Serializable

class MemberSelectConsumer(
  val member: SelectableMemberModel,
  val fragment: ConversationMemberFragment,
  val adapter: ComponentAdapter<*>,
) : MNConsumer<Any?>, Serializable {
  override fun acceptThrows(t: Any?) {
    val result =
    t as SelectableMemberModel
    if (member.isEnabled) {
      val shouldSelect = !member.isSelected
      // The member data comes from the consumed value t, while the enabled and selected flags come
      // from the stored member.
      if (shouldSelect) fragment.handleSelectAction(result.memberData) else fragment.deselectMember(result.memberData)
      member.isSelected = shouldSelect
      adapter.notifyDataSetChanged()
    }
  }
}
