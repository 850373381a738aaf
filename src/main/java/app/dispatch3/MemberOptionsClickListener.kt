/*
 * Handles a click for one of two component types chosen by methodIndex, with member carrying the
 * clicked item: index 0 opens the member options dialog, and any other index sends a yes RSVP.
 */
package app.dispatch3

import android.view.View
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.content.shared.MemberListModel
import com.syrino.android.features.feed.components.events.EventRSVPComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.DialogUtil
import app.consumers5.DispatchConsumer

/** Click handler shared by several components; [methodIndex] selects the action. */
class MemberOptionsClickListener(
  @JvmField val target: BaseComponent<*, *>,
  @JvmField val member: Any,
  @JvmField val methodIndex: Int,
) : View.OnClickListener {
  override fun onClick(view: View) {
    when (methodIndex) {
      0 -> {
        val component = target as MemberListComponent
        DialogUtil.showMemberMoreOptions(
          member as MemberData,
          (component.model as MemberListModel).spaceIdContext,
          DispatchConsumer(component, 2),
        )
      }
      else -> {
        val component = target as EventRSVPComponent
        // In the RSVP branch member must itself be an EventRSVPComponent, and it, not target, is
        // passed as the first argument; nothing happens when rsvpConsumer is null.
        val rsvpComponent = member as EventRSVPComponent
        component.rsvpConsumer?.accept(rsvpComponent, "yes")
      }
    }
  }
}
