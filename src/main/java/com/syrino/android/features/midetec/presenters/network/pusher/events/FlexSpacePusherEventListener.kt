/*
 * Turns five realtime event names into local updates and event-bus messages. Join data goes to a
 * MultiAction, and a leave clears the current user's membership when the leaver is them. Deletions
 * are forwarded at once, while updates and tab reorders first fetch the space again through
 * refreshSpace. Any exception thrown while parsing or dispatching here is logged and that event is
 * dropped.
 */
package com.syrino.android.features.midetec.presenters.network.pusher.events

import app.dispatch7.BoundConsumer
import callbacks.MultiAction
import com.google.gson.Gson
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.midetec.api.OwnableSpaceFeaturesReorganizedEvent
import com.syrino.android.features.midetec.api.SpaceDeletedEvent
import com.syrino.android.features.midetec.api.UserLeftSpaceEvent
import com.syrino.android.features.midetec.data.pusher.FlexSpaceFeaturesReorderedData
import com.syrino.android.features.midetec.data.pusher.UserJoinedSpaceEventData
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import timber.log.Timber

/**
 * Listens on the network channel for changes to the network's spaces: members joining or leaving,
 * a space changed, deleted or with its tabs reordered. A changed space is fetched again before the
 * news goes out on [bus].
 */
class FlexSpacePusherEventListener(
    val bus: Message.Bus<Event>,
    val scope: CoroutineScope,
    val network: Network,
    val spaceRepository: FlexSpace.Companion,
    val user: User,
) : RealtimeEvent() {

    override fun getEvents(): Array<String> =
        arrayOf(USER_JOINED, USER_LEFT, SPACE_UPDATED, SPACE_DELETED, FEATURES_REORDERED)

    override fun parseAndProcess(eventName: String, json: String) {
        try {
            when (eventName) {
                USER_JOINED -> MultiAction(this, Gson().fromJson(json, UserJoinedSpaceEventData::class.java), 1).run()
                USER_LEFT -> {
                    // Leave payloads reuse the join data class, since both carry a space id and a
                    // user id.
                    val data = Gson().fromJson(json, UserJoinedSpaceEventData::class.java)
                    // Only the local user's own leave changes local membership, but the event goes
                    // out for any member's leave.
                    if (data.userId == user.id) user.toggleFlexSpaceMember(data.spaceId, false)
                    bus.send(UserLeftSpaceEvent(data.spaceId), scope)
                }
                // The refreshed space: the network and its collections are fetched again, then SpaceUpdatedEvent goes out
                SPACE_UPDATED -> refreshSpace(JSONObject(json).optLong("id", -1L)) { space -> BoundConsumer(this, 7).accept(space) }
                // optLong yields -1 when the payload has no id, and the deletion is sent without a
                // refresh.
                SPACE_DELETED -> bus.send(SpaceDeletedEvent(JSONObject(json).optLong("id", -1L)), scope)
                FEATURES_REORDERED -> {
                    val data = Gson().fromJson(json, FlexSpaceFeaturesReorderedData::class.java)
                    // The space is fetched again before OwnableSpaceFeaturesReorganizedEvent goes
                    // out, so listeners get the space as the server now has it.
                    refreshSpace(data.spaceId) { space -> bus.send(OwnableSpaceFeaturesReorganizedEvent(space), scope) }
                }
            }
        } catch (e: Exception) {
            // This also catches malformed JSON, both from JSONObject and from Gson.
            Timber.w(e, "Could not process space event '$eventName'")
        }
    }

    private fun refreshSpace(spaceId: Long, onRefreshed: (FlexSpace) -> Unit) {
        // A negative id, including the -1 that a missing id parses to, ends here with no fetch and
        // no event.
        if (spaceId < 0) return
        // On success onRefreshed receives the space; on failure only a warning is logged, so no
        // event follows that change.
        spaceRepository.refresh(MBApplication.getMainActivity(), spaceId, null, null,
            MNConsumer { space -> onRefreshed(space) },
            MNConsumer<CommandError> { Timber.w("Could not refresh space $spaceId: ${it.message}") })
    }

    companion object {
        /**
         * The event names as they arrive on the channel, shared by getEvents and the when branch.
         */
        const val USER_JOINED = "user_joined_space"
        const val USER_LEFT = "user_left_space"
        const val SPACE_UPDATED = "space_updated"
        const val SPACE_DELETED = "space_deleted"
        const val FEATURES_REORDERED = "space_features_reordered"
    }
}
