/*
 * Wraps one LiveSpaceData and answers the LiveSpace interface by reading through to it, so
 * swapping the data object in onSpaceDataLoaded changes every getter at once. Server calls go
 * through NetworkPresenter and are keyed by this space's id. Demote and invite also update
 * participantPresence locally once the server succeeds. Realtime updates arrive through the two
 * updateFromRealtime overloads: each drops events for other spaces, moves to the UI thread, edits
 * participantPresence and then calls notifyChange for data-binding observers. participantPresence
 * and the two realtime event objects belong to the instance and survive data swaps.
 */
package com.syrino.android.app.models.spaces

import actions.TaggedCallbackConsumer
import actions.TaggedConsumer
import actions.TaggedDispatchConsumer
import androidx.databinding.BaseObservable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.people.LiveSpacePresence
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.live.data.LiveVideoAttendeeUpdateData
import com.syrino.android.features.live.data.LiveVideoUserUpdateData
import com.syrino.android.features.live.data.LiveViewerData
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.live.api.LiveSpaceAttendeeDemotedEvent
import com.syrino.android.features.live.api.LiveSpaceAttendeePromotedEvent
import com.syrino.android.features.live.realtime.LiveAttendeeGeneralActivityEvent
import com.syrino.android.features.live.realtime.LiveAttendeePromotionActivityEvent

/**
 * A live video space, built from the server's LiveSpaceData and cached by LiveSpace.getOrCreate.
 * Joining marks it active; the realtime attendee updates keep participantPresence current.
 */
class LiveSpaceImpl(private var data: LiveSpaceData) : BaseObservable(), LiveSpace {

    /**
     * An id of 0 or below means the space is invalid, for example one built from data with no
     * server id.
     */
    override val isValid get() = id > 0L

    override val id get() = data.id
    override val type get() = data.type
    override val creatorId get() = data.creatorId
    override val createdAt get() = data.createdAt
    override val updatedAt get() = data.updatedAt
    override val lastActivityAt get() = data.lastActivityAt

    override val name get() = data.name
    override val description get() = data.description
    override val location get() = ""
    /**
     * The silo name comes from Network.intermediate(true), looked up by this space's type, and not
     * from the space's own data.
     */
    override val siloName get() = Network.intermediate(true).getSiloName(type)
    /**
     * The theme always comes from the current network; a live space has no theme of its own.
     */
    override val theme get() = Network.current().theme

    override val channelName get() = data.channelName
    override val url get() = data.url
    /**
     * Tag.create runs on every read, so callers get a new Tag each time.
     */
    override val parentTag: Tag get() = Tag.create(data.parentTag)

    /** The members joining and leaving this space's channel (the live gallery registers it). */
    override val generalAttendeeEvent: RealtimeEvent = LiveAttendeeGeneralActivityEvent(this)
    /** The attendee promoted/demoted events of this space's channel (the broadcast screen registers it). */
    override val promotionAttendeeEvent: RealtimeEvent = LiveAttendeePromotionActivityEvent(this)

    /** The member count in short form: 999, 1.2K, 3.4M. */
    override val abbreviatedCount: String
        get() = when {
            // Example: 3_400_000 members gives 3.4f, which formats as "3.4M". String.format uses
            // the default locale, so the decimal separator can be a comma.
            memberCount >= 1_000_000 -> String.format("%.1fM", memberCount / 1_000_000f)
            // Example: 1_234 gives 1.234f, which prints as "1.2K". A negative count falls through
            // to the else branch and shows "0".
            memberCount >= 1_000 -> String.format("%.1fK", memberCount / 1_000f)
            else -> memberCount.coerceAtLeast(0).toString()
        }
    override val aspectRatio get() = data.aspectRatio
    override val hostCount get() = data.hostCount
    /**
     * Writes go into the current data object, so a later refresh that swaps in new data replaces
     * the locally set count.
     */
    override var memberCount: Int
        get() = data.memberCount
        set(value) { data.memberCount = value }

    /**
     * Like memberCount, this lives in data and is overwritten when refreshed data replaces it.
     */
    override var isActive: Boolean
        get() = data.isActive
        set(value) { data.isActive = value }
    /** A ratio below 1 (taller than wide); an unknown ratio (-1) counts as landscape. */
    override val isPortrait get() = aspectRatio > 0f && aspectRatio < 1f
    override val isTransmitting get() = data.isTransmitting

    /**
     * Created once per instance from this space, so it keeps its contents across data swaps.
     */
    override val participantPresence: LiveSpacePresence = LiveSpacePresence.createForSpace(this)

    /**
     * Read from the current data, so the list changes after a refresh swaps the data.
     */
    override val viewers: List<PersonThinData> get() = data.viewers

    override fun refresh(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        // The handler may be null here, which is how the realtime join/leave path calls it.
        NetworkPresenter.getLiveSpace(handler, id, TaggedDispatchConsumer(this, onSuccess, 0), onError)
    }

    override fun getMembers(handler: SubscriptionHandler, page: Int, perPage: Int, term: String,
                            onSuccess: MNConsumer<List<LiveAttendeeData>>, onError: MNConsumer<CommandError>) {
        NetworkPresenter.getLiveSpaceAttendees(handler, id, page, perPage, term, onSuccess, onError)
    }

    override fun demoteLiveAttendee(handler: SubscriptionHandler?, attendee: LiveAttendeeAvatar,
                                    onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        // Only after the server confirms is the attendee recorded locally as a VIEWER, and
        // onSuccess runs after that so callers see the updated presence.
        NetworkPresenter.demoteLiveAttendee(handler, id, attendee.id, MNConsumer<Any?> {
            participantPresence.addWithRole(attendee, LiveBroadcastRole.VIEWER)
            onSuccess.run()
        }, onError)
    }

    override fun inviteLiveAttendees(handler: SubscriptionHandler?, attendees: List<LiveAttendeeAvatar>,
                                     onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        // The server gets person ids (attendee.person.id), whereas demote sends attendee.id.
        NetworkPresenter.inviteLiveAttendees(handler, id, attendees.map { it.person.id }, MNConsumer<Any?> {
            // Every invited attendee is recorded as an INVITEE before onSuccess runs once for the
            // whole batch.
            attendees.forEach { participantPresence.addWithRole(it, LiveBroadcastRole.INVITEE) }
            onSuccess.run()
        }, onError)
    }

    override fun joinAsAttendee(handler: SubscriptionHandler, role: LiveBroadcastRole,
                                onSuccess: MNConsumer<ChimeMeetingData>, onError: MNConsumer<CommandError>) {
        // The role goes to the server as its string value.
        NetworkPresenter.joinLiveSpaceAsAttendee(handler, id, role.value, TaggedCallbackConsumer(this, onSuccess, 0), onError)
    }

    override fun joinAsSpeaker(handler: SubscriptionHandler, onSuccess: MNConsumer<ChimeMeetingData>,
                               onError: MNConsumer<CommandError>) {
        NetworkPresenter.joinLiveSpaceAsSpeaker(handler, id, TaggedCallbackConsumer(this, onSuccess, 0), onError)
    }

    override fun joinAsViewer(handler: SubscriptionHandler, onSuccess: MNConsumer<LiveViewerData>,
                              onError: MNConsumer<CommandError>) {
        NetworkPresenter.joinLiveSpaceAsViewer(handler, id, TaggedConsumer(this, onSuccess, 0), onError)
    }

    override fun leaveAsAttendee(handler: SubscriptionHandler, attendeeId: Long, onSuccess: MNAction,
                                 onError: MNConsumer<CommandError>) {
        // Whatever the server returns is discarded; only the no-argument onSuccess runs.
        NetworkPresenter.leaveLiveSpaceAsAttendee(handler, id, attendeeId, MNConsumer<Any?> { onSuccess.run() }, onError)
    }

    override fun leaveAsSpeaker(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        NetworkPresenter.leaveLiveSpaceAsSpeaker(handler, id, MNConsumer<Any?> { onSuccess.run() }, onError)
    }

    override fun leaveAsViewer(handler: SubscriptionHandler, viewerId: Long, onSuccess: MNAction,
                               onError: MNConsumer<CommandError>) {
        NetworkPresenter.leaveLiveSpaceAsViewer(handler, id, viewerId, MNConsumer<Any?> { onSuccess.run() }, onError)
    }

    /** Listens on the space's private channel. */
    override fun registerRealtimeEvent(realtimeEvent: RealtimeEvent?) {
        // A null event is ignored without registering anything.
        realtimeEvent ?: return
        // The listener is keyed by channelName as read at this moment; unregister looks it up the
        // same way, so the pair only matches while channelName is unchanged.
        RealtimeSession.registerPrivateEventListener(channelName, realtimeEvent)
    }

    override fun unregisterRealtimeEvent(realtimeEvent: RealtimeEvent?) {
        realtimeEvent ?: return
        RealtimeSession.unregisterPrivateEventListener(channelName, realtimeEvent)
    }

    /**
     * An attendee's role changed: "removed" drops them, any other event places them by role. Runs on
     * the UI thread; the promoted or demoted attendee's own broadcast screen hears of it on the bus.
     */
    override fun updateFromRealtime(eventName: String, data: LiveVideoAttendeeUpdateData) {
        // Events for other spaces are dropped before any thread hop.
        if (data.spaceId != id) return
        AppUtil.runOnUiThread {
            // This is a case-insensitive substring test, so any event name containing "remove"
            // takes this branch.
            if (eventName.contains("remove", ignoreCase = true)) {
                participantPresence.remove(data.attendeeId)
            } else {
                // The attendee's existing entry is cleared first, so the add below places them
                // under the new role.
                participantPresence.remove(data.attendeeId, false)
                // roleOf turns an unrecognised role string into VIEWER.
                participantPresence.addWithRole(LiveAttendeeAvatar.create(data), roleOf(data.attendeeRole))
            }
            // Observers are notified after the presence edit and before any bus event is sent.
            notifyChange()
            // This match is exact and case-sensitive, unlike the test above. Other event names
            // post nothing, and only the promotion event carries the promoter's name.
            when (eventName) {
                "attendee_promoted" -> MBApplication.getEventBus().sendSync(LiveSpaceAttendeePromotedEvent(data.attendeeId, data.promoterName))
                "attendee_demoted" -> MBApplication.getEventBus().sendSync(LiveSpaceAttendeeDemotedEvent(data.attendeeId))
            }
        }
    }

    /** A user joined ("join") or left a live space; on the UI thread, then the member count is fetched again. */
    override fun updateFromRealtime(eventName: String, data: LiveVideoUserUpdateData) {
        // Same filter as the other overload: updates for other spaces are ignored.
        if (data.spaceId != id) return
        AppUtil.runOnUiThread {
            // The attendee is removed on every event, including a join, so a join re-adds them
            // under their current role.
            participantPresence.remove(data.attendee.attendeeId, false)
            // Example: "user_join" re-adds the attendee, while "user_leave" leaves them removed.
            // Any name without "leave" or "remove" counts as a join.
            if (!eventName.contains("leave", ignoreCase = true) && !eventName.contains("remove", ignoreCase = true)) {
                participantPresence.addWithRole(LiveAttendeeAvatar.create(data.attendee), roleOf(data.attendee.role))
            }
            notifyChange()
            // Each join or leave triggers a full fetch with a null handler and no-op callbacks, so
            // any error is ignored. Success swaps in fresh data, including the member count.
            refresh(null, MNAction { }, MNConsumer { })
        }
    }

    /**
     * Scans the enum for an exact value match; an empty or unknown string gives VIEWER.
     */
    private fun roleOf(value: String): LiveBroadcastRole =
        LiveBroadcastRole.values().firstOrNull { it.value == value } ?: LiveBroadcastRole.VIEWER

    companion object {
        /** refresh's success: the new data replaces the old, then the action runs. */
        @JvmStatic
        fun onSpaceDataLoaded(space: LiveSpaceImpl, onSuccess: MNAction, data: LiveSpaceData) {
            // data is the constructor's private var, so every read-through getter now reflects the
            // new values. participantPresence and the event objects are kept.
            space.data = data
            space.notifyChange()
            onSuccess.run()
        }
    }
}
