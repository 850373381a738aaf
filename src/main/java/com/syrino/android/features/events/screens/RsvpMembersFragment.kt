/*
 * Hosts one tab per RSVP answer (yes, maybe, no, none) for a single event, each showing a
 * RsvpMembersList. create stores the event card and the starting tab. onSetupParent clones the
 * card, refreshes its owning space and only then registers the four tabs and calls onComplete.
 * onPopulateParent then sets the title and more menu and switches to the starting tab. Instance
 * index changes reach the tabs through updateRsvpTab, which is called from a child's listener and
 * from a calendar fragment result.
 */
package com.syrino.android.features.events.screens

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.RsvpResponse
import com.syrino.android.data.json.FeedData
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import actions.refreshSpace
import timber.log.Timber
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

@FeedNavigation
@StabilityInferred(parameters = 0)
class RsvpMembersFragment : LegacyBaseTabbedParentFragment(), DisableSpaceContext {

  /**
   * Placeholder until onSetupParent replaces it with the clone of the card argument.
   */
  var eventCard: EventCard = EventCard(FeedData())
  /**
   * Starts as the current network's id and is overwritten with the card's owning space id during
   * setup.
   */
  private var owningSpaceId: Long = Network.current().id
  /**
   * Public and compared against incoming request ids in onFragmentResult. Only a matching result
   * is read as a calendar payload.
   */
  var calendarRequestId: String = ""

  override fun getPrimarySpaceContext() = super<DisableSpaceContext>.getPrimarySpaceContext()

  companion object {
    private const val KEY_EVENT_CARD = "event_card"
    private const val KEY_ACTIVE_TAB = "tab"
    
    @JvmOverloads
    @JvmStatic
    fun create(card: EventCard, tab: String = RsvpResponse.YES): RsvpMembersFragment {
      val fragment = RsvpMembersFragment()
      val arguments = fragment.arguments ?: Bundle()
      arguments.putSerializable(KEY_EVENT_CARD, card)
      arguments.putSerializable(KEY_ACTIVE_TAB, tab)
      fragment.arguments = arguments
      return fragment
    }
  }

  fun addRsvpTab(space: OwnableSpace, response: String) {
    val label = RsvpResponse.getShortDisplayString(response).get(this)

    val fragment = RsvpMembersList.create(space, eventCard, response)
    // When this child reports a new instance index, the index is sent back to the same child
    // through updateRsvpTab, keyed by its response.
    fragment.setOnInstanceIndexChangedListener { index ->
      updateRsvpTab(index, response)
    }
    // The response string is the tab key. updateRsvpTab, onFragmentResult and the active-tab
    // argument must use the same strings.
    registerTab(response, label, fragment)
  }

  fun updateRsvpTab(index: String, response: String) {
    val fragment = getChildFragment(response)
    // An absent tab, for example before setup has registered the tabs, or a child of another type
    // is ignored.
    if (fragment is RsvpMembersList) {
      fragment.updateInstance(index)
    }
  }

  override fun onFragmentResult(requestId: String, result: Serializable?) {
    super.onFragmentResult(requestId, result)

    if (calendarRequestId == requestId) {
      Timber.d("Got a result back from the Web UI Filtered Calendar...")

      // The result is cast to String here. A null or non-String result throws before parsing.
      val data = JsonConverter.deserializeRtaCalendarData(result as String)
      if (!data.isEmpty()) {
        // Every answer tab is moved to the same instance index, so all four lists show the chosen
        // occurrence.
        with(data) {
          updateRsvpTab(instanceIndex, RsvpResponse.YES)
          updateRsvpTab(instanceIndex, "maybe")
          updateRsvpTab(instanceIndex, "no")
          updateRsvpTab(instanceIndex, "none")
        }
      } else {
        Timber.w("Calendar Payload could not be parsed or was empty")
      }
    }
  }

  // Populate Methods
  // --------------------------------------------
  override fun onSetupParent(onComplete: MNAction) {
    eventCard = getArgumentSafe(KEY_EVENT_CARD, EventCard(FeedData())).clone() as EventCard
    // The owning space comes from the event card rather than the current network, so the tabs are
    // built for the event's own space.
    owningSpaceId = eventCard.owningSpaceTag.id
    LoadingDialog.showDark()
    // Tabs are built from the refreshed owning space, so they and onComplete wait for a successful
    // refresh. A failed refresh closes the loading dialog and shows the error.
    OwnableSpace.refreshSpace(this, owningSpaceId,
      { space ->
        addRsvpTab(space, RsvpResponse.YES)
        addRsvpTab(space, "maybe")
        addRsvpTab(space, "no")
        addRsvpTab(space, "none")
        onComplete.invoke()
      }, { LoadingDialog.close(); DialogUtil.showError(it) })
  }

  override fun onPopulateParent() {
    setTitle(eventCard.event.title)
    setTitleLeftBackOrDismiss()

    setTitleRightIcon(R.drawable.more_24) {
      DialogUtil.showRootMoreMenu(requireContext(), eventCard, -1) {
        refresh()
      }
    }

    // Expected to be one of the four registered keys. It falls back to the yes tab when the
    // argument is absent.
    val defaultTab: String = getArgumentSafe(KEY_ACTIVE_TAB, RsvpResponse.YES)
    switchToChild(defaultTab)
  }

}
