/*
 * Posts a flex-space conversation visibility event carrying false on the fragment's event bus;
 * send must be called from a coroutine.
 */
package app.actions

import com.syrino.android.extensions.eventBus
import com.syrino.android.features.chat.fragments.FlexSpaceConversationDetailFragment
import com.syrino.android.features.midetec.api.FlexSpaceConversationVisibilityChangedEvent

class VisibilityChangedEventSender(
  val fragment: FlexSpaceConversationDetailFragment,
) {
  suspend fun send() {
    fragment.eventBus.send(FlexSpaceConversationVisibilityChangedEvent(false))
  }
}
