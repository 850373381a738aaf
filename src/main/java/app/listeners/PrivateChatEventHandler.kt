/*
 * Handles private chat events for a face explorer. It updates the private chat flag of the
 * affected member and then refreshes either the current list item or the follow button. An empty
 * user list makes it do nothing.
 */
package app.listeners

import com.syrino.android.data.json.MemberData
import com.syrino.android.features.chat.api.events.PrivateChatEvent
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerCard
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent

class PrivateChatEventHandler(val component: FaceExplorerComponent) :
    Function1<PrivateChatEvent, Unit> {
  override fun invoke(event: PrivateChatEvent) {
    val users = (component.model.cardModel as FaceExplorerCard).users

    if (users.isNotEmpty()) {
      // The member currently shown on the selected avatar, if any.
      val displayedUser = component.selectedAvatar?.tag as MemberData?
      if (event is ToggleMemberPrivateChatEvent) {
        // Update the user in the list with the new value, doesn't matter whether it's displayed.
        users
            .firstOrNull { it.id == event.userId }
            ?.enabledFeatures
            ?.privateChat = event.memberPrivateChatEnabled

        // The selected avatar's tag is updated too, in case it is not the same object as the list
        // entry.
        if (displayedUser != null && displayedUser.id == event.userId) {
          displayedUser.enabledFeatures.privateChat = event.memberPrivateChatEnabled
        }
      }

      // With fewer than 6 users, say 4, the row at the layout manager's current position is
      // refreshed through the adapter. With 6 or more, only the follow button is updated. This
      // step runs for every event type, not just toggles.
      if (users.size < 6) {
        val faceLayoutManager = component.faceLayoutManager
        if (faceLayoutManager != null) {
          (component.binding.horizontalRecyclerview
                  .findViewHolderForAdapterPosition(faceLayoutManager.currentPosition)
                  as? FaceExplorerComponent.ViewHolder)
              ?.also { component.adapter?.handlePrivateChatToggle(it) }
        }
      } else if (displayedUser != null) {
        component.selectedAvatar?.let { component.updateFollowButton(displayedUser, it) }
      }
    }
  }
}
