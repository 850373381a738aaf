/*
 * Shows a paged list of event instances for one space, picking the request by a list type string.
 * create stores the type and the space as fragment arguments, and the lazy properties read them
 * back on first use, falling back to the current network and "yours". fetch sends "yours" to a
 * request for the current user's instances and any other type to a space request filtered by that
 * type. Both requests ask for 10 items after the last loaded item's index and clear hasMore once a
 * page comes back empty. populateListItem turns each instance into an event card with debounced
 * click and more-menu handlers, and two broadcasts call refresh().
 */
package com.syrino.android.features.events.screens

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.data.constants.EventListType
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.models.User
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.events.components.EventListCardComponent
import com.syrino.android.features.events.components.EventListCardModel
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedChildListFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

@StabilityInferred(parameters = 0)
class EventsList : LegacyBaseTabbedChildListFragment<EventInstanceData>() {

  /**
   * Lazy, so the arguments are read on first access rather than at construction, after create has
   * attached them.
   */
  private val spaceLazy = lazy<OwnableSpace> { getArgumentSafe(KEY_SPACE, Network.current()) }
  private val listTypeLazy = lazy { getArgumentSafe(KEY_LIST_TYPE, "yours") }

  val space: OwnableSpace by spaceLazy
  val listType: String by listTypeLazy

  var hasMore = true
  /**
   * needsRefresh returns this flag. It starts false and nothing here sets it.
   */
  var refreshPending = false

  companion object {
    private const val KEY_LIST_TYPE = "type"
    private const val KEY_SPACE = "space"

    @JvmStatic
    @JvmOverloads
    fun create(type: String, space: OwnableSpace = Network.current()): EventsList {
      val fragment = EventsList()
      val arguments = fragment.arguments ?: Bundle()
      arguments.putSerializable(KEY_LIST_TYPE, type)
      // The cast throws ClassCastException if the given space does not implement Serializable.
      arguments.putSerializable(KEY_SPACE, space as Serializable)
      fragment.arguments = arguments
      return fragment
    }
  }

  override fun getPrimarySpaceContext(): OwnableSpace {
    return space
  }

  override fun onSetupComponents() {
    super.onSetupComponents()

    addBroadcastObserver("event:ui:full_dialog_dismiss") {
      refresh()
    }
    addBroadcastObserver("event:data:entered_edit_mode_for_an_event") {
      refresh()
    }
  }

  override fun resetPagination() {
    hasMore = true
  }

  override fun shouldUnselectDrawerOnPause(): Boolean {
    return false
  }

  override fun fetch(
    onSuccess: MNConsumer<List<EventInstanceData>>,
    onError: MNConsumer<CommandError>
  ) {

    // "yours" is also the fallback type, so a missing type argument lands in fetchAll.
    val isListOfAllEventDetails = listType == "yours"
    if (isListOfAllEventDetails) {
      fetchAll(onSuccess, onError)
      return
    }

    // Example: on the first page lastItem is null, so no index is sent. If a page returns 3
    // instances, hasMore stays true and one more request is made. Only an empty page sets hasMore
    // to false and stops canFetchMore.
    NetworkPresenter.getSpaceEventInstances(
      fragment = this,
      spaceId = space.id,
      listType = listType,
      lastInstanceIndex = lastItem?.index,
      range = 10,
      onSuccess = MNConsumer { instances ->
        hasMore = instances.isNotEmpty()
        onSuccess.accept(instances)
      },
      onError = onError
    )
  }

  private fun fetchAll(
    onSuccess: MNConsumer<List<EventInstanceData>>,
    onError: MNConsumer<CommandError>
  ) {

    // Uses the same paging rule as the space request, but the response wraps its instances, so
    // hasMore and the callback use its items list.
    NetworkPresenter.getMemberEventInstances(
      fragment = this,
      spaceId = space.id,
      memberId = User.current().id,
      lastInstanceIndex = lastItem?.index,
      range = 10,
      onSuccess = MNConsumer { instances ->
        hasMore = instances.items.isNotEmpty()
        onSuccess.accept(instances.items)
      },
      onError = onError
    )
  }

  override fun canFetchMore(): Boolean {
    return hasMore
  }

  override fun needsRefresh(): Boolean {
    return refreshPending
  }

  override fun getEmptyText(): String {
    return ContextResolver.getString(this, EventListType.getEmptyResultDisplayString(listType))
  }

  override fun createListItem(): BaseComponent<*, *> {
    // Builds a placeholder card from empty feed data. populateListItem replaces its eventModel for
    // each row.
    return EventListCardComponent(EventListCardModel(EventCard(FeedData())))
  }

  override fun populateListItem(component: BaseComponent<*, *>, data: EventInstanceData) {
    // The instance is converted to event data and then to a card. The cast throws if
    // PostCard.create returns a card of another type.
    val post = PostCard.create(EventData.createFromInstance(data)) as EventCard
    val eventItem = component as EventListCardComponent
    val model = eventItem.model

    // A new debouncer is made on each populate, so the handlers point at this row's post rather
    // than at data from an earlier binding.
    model.onClickHandler = MNDebouncer()
      .debouncedConsumer {
        Analytics.sendGAEvent("user_gesture_interaction", "button_pressed", "post_detail")
        ContentController.selectCard(post).go()
      }

    model.setOnMoreMenuClickListener(MNDebouncer().debouncedConsumer {
      // The closing lambda reloads the list after a menu action finishes.
      DialogUtil.showRootMoreMenu(eventItem.viewContext, post, -1) {
        refresh()
      }
    })

    model.eventModel = post
    // Marked dirty after every model field is set, so the component picks up the new handlers and
    // event together.
    model.markDirty()
  }
}
