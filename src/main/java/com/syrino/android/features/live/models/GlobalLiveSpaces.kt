/*
 * Keeps an in-memory list of live spaces, filled in bulk by fetch and addAll or changed one at a
 * time by dynamicAdd and dynamicRemove. An item entering the list turns on the online-live
 * indicator for its parent space and registers its general attendee realtime event. Removal and
 * clear turn the indicator off and unregister the event. Bulk loads post
 * GlobalLiveSpacesRefreshedEvent. Single changes post GlobalLiveSpacesUpdatedEvent and call the
 * added or removed handlers with the item and its index. Lookups return LiveSpace.EMPTY when
 * nothing matches.
 */
package com.syrino.android.features.live.models

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.generic.SimpleIndexablePageableModel
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.live.api.GlobalLiveSpacesRefreshedEvent
import com.syrino.android.features.live.api.GlobalLiveSpacesUpdatedEvent
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.presenters.utils.SubscriptionHandler

class GlobalLiveSpaces: SimpleIndexablePageableModel<LiveSpace>()
{
    companion object{
        @JvmStatic
        fun create(): GlobalLiveSpaces = GlobalLiveSpaces()
    }

    /**
     * Listeners here are called only by dynamicAdd and dynamicRemove; addAll and clear do not call
     * them.
     */
    private val onItemAdded: MutableList<MNBiConsumer<Int, LiveSpace>> = arrayListOf()
    private val onItemRemoved: MutableList<MNBiConsumer<Int, LiveSpace>> = arrayListOf()

    /**
     * Returns LiveSpace.EMPTY rather than null when no item has this id.
     */
    fun get(id: Long): LiveSpace = items.firstOrNull { it.id == id } ?: LiveSpace.EMPTY

    fun fetch(handler: SubscriptionHandler)
    {
        // On success the fetched list replaces the current items through addAll, which clears
        // first. On error addAll is not called, so the current items stay.
        Network.current()
            .fetchLiveSpaces(
                handler = handler,
                successConsumer = { addAll(it) },
                errorConsumer = RxUtil.getEmptyConsumer()
            )
    }

    fun isEmpty(): Boolean = items.isEmpty()

    /**
     * Both overloads match on the parent space id, not on the live space's own id.
     */
    fun hasOnlineLive(space: OwnableSpace): Boolean = items.any { it.parentTag.id == space.id }
    fun hasOnlineLive(spaceId: Long): Boolean = items.any { it.parentTag.id == spaceId }

    fun addOnItemAddedHandler(handler: MNBiConsumer<Int, LiveSpace>) { onItemAdded.add(handler) }
    fun removeOnItemAddedHandler(handler: MNBiConsumer<Int, LiveSpace>) { onItemAdded.remove(handler) }

    fun addOnItemRemovedHandler(handler: MNBiConsumer<Int, LiveSpace>) { onItemRemoved.add(handler) }
    fun removeOnItemRemovedHandler(handler: MNBiConsumer<Int, LiveSpace>) { onItemRemoved.remove(handler) }

    /**
     * Indicators are switched off and events unregistered before super.clear() empties the list,
     * because afterwards the items can no longer be reached.
     */
    override fun clear()
    {
        items.forEach {
            IndicatorsRepository.updateOnlineLiveSpaceIndicator(it.parentTag.id, false)
            it.unregisterRealtimeEvent(it.generalAttendeeEvent)
        }
        super.clear()
    }

    /**
     * With shouldClear false, new items are appended without any check for ids already present.
     */
    fun addAll(data: List<LiveSpace>, shouldClear: Boolean = true)
    {
        if (shouldClear) clear()
        data.forEach {
            IndicatorsRepository.updateOnlineLiveSpaceIndicator(it.parentTag.id, true)
            it.registerRealtimeEvent(it.generalAttendeeEvent)
        }
        items.addAll(data)
        // The refreshed event is sent even when data is empty.
        MBApplication.getEventBus().send(GlobalLiveSpacesRefreshedEvent, MBApplication.getScope())
    }

    fun dynamicAdd(liveSpace: LiveSpace)
    {
        // An id already in the list is ignored. Nothing is added, no handler runs and no event is
        // sent.
        if(items.none { it.id == liveSpace.id } )
        {
            items.add(liveSpace)
            // Handlers run after the append, so the index they get is the item's position at the
            // end. For example, it is 3 when three items were there before.
            onItemAdded.forEach { it.accept(items.indexOf(liveSpace), liveSpace) }
            MBApplication.getEventBus().send(GlobalLiveSpacesUpdatedEvent, MBApplication.getScope())
            IndicatorsRepository.updateOnlineLiveSpaceIndicator(liveSpace.parentTag.id, true)
            liveSpace.registerRealtimeEvent(liveSpace.generalAttendeeEvent)
        }
    }

    fun dynamicRemove(id: Long): Int
    {
        // Returns -1 when no item has this id, and then nothing changes.
        val index = items.indexOfFirst { it.id == id }
        if(index > -1)
        {
            val liveSpace = items.removeAt(index)
            // Handlers get the position the item held before removal, so listeners mirroring the
            // list can drop that same position.
            onItemRemoved.forEach { it.accept(index, liveSpace) }
            MBApplication.getEventBus().send(GlobalLiveSpacesUpdatedEvent, MBApplication.getScope())
            IndicatorsRepository.updateOnlineLiveSpaceIndicator(liveSpace.parentTag.id, false)
            liveSpace.unregisterRealtimeEvent(liveSpace.generalAttendeeEvent)
        }
        return index
    }

    /**
     * Returns the first item whose parent space has this id, or LiveSpace.EMPTY if none does.
     */
    fun getFromParent(parentSpaceId: Long): LiveSpace =
        items.firstOrNull{ it.parentTag.id == parentSpaceId } ?: LiveSpace.EMPTY
}
