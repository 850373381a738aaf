/*
 * Defines the contract for a live broadcast space (counts, presence, viewers, attendee and viewer
 * operations, realtime hooks) and a companion repository that resolves live spaces through the
 * shared Spaces cache. Lookups try the cache first. get falls back to EMPTY, getOrFetch hands back
 * a cached instance or goes to forceFetch, and refresh either refreshes a valid cached instance or
 * loads data from NetworkPresenter and caches it through getOrCreate. createAndJoin asks the
 * network to create a new live space under a broadcast's parent space. EMPTY is a null object:
 * every operation reports a generic error and every realtime hook does nothing.
 */
package com.syrino.android.app.models.spaces.api

import app.callbacks6.SubscriptionConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.spaces.SpaceRepository
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.people.LiveSpacePresence
import com.syrino.android.extensions.empty
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.live.data.LiveSpaceUsageData
import com.syrino.android.features.live.data.LiveVideoAttendeeUpdateData
import com.syrino.android.features.live.data.LiveVideoUserUpdateData
import com.syrino.android.features.live.data.LiveViewerData
import com.syrino.android.features.live.data.body.LiveSpaceBody
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * A space that cannot be owned, extended with live-broadcast state. Every operation reports its
 * outcome through the onSuccess or onError callbacks instead of a return value.
 */
interface LiveSpace : NonOwnableSpace {

    val channelName: String
    val url: String
    val parentTag: Tag

    val generalAttendeeEvent: RealtimeEvent?
    val promotionAttendeeEvent: RealtimeEvent?

    val abbreviatedCount: String
    val aspectRatio: Float
    val hostCount: Int
    /**
     * memberCount and isActive are the only mutable properties here, so implementations may update
     * them in place.
     */
    var memberCount: Int

    var isActive: Boolean
    val isPortrait: Boolean
    val isTransmitting: Boolean

    val participantPresence: LiveSpacePresence

    val viewers: List<PersonThinData>

    /**
     * Paged, term-filtered member lookup. The matching attendees arrive through onSuccess.
     */
    fun getMembers(
        handler: SubscriptionHandler,
        page: Int,
        perPage: Int,
        term: String,
        onSuccess: MNConsumer<List<LiveAttendeeData>>,
        onError: MNConsumer<CommandError>
    )

    /**
     * Unlike the join and leave calls, demote and invite accept a null handler.
     */
    fun demoteLiveAttendee(
        handler: SubscriptionHandler?,
        attendee: LiveAttendeeAvatar,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    )

    fun inviteLiveAttendees(
        handler: SubscriptionHandler?,
        attendees: List<LiveAttendeeAvatar>,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    )

    /**
     * The role picks how the caller joins. A successful join delivers ChimeMeetingData, the same
     * type joinAsSpeaker and createAndJoin deliver.
     */
    fun joinAsAttendee(
        handler: SubscriptionHandler,
        role: LiveBroadcastRole,
        onSuccess: MNConsumer<ChimeMeetingData>,
        onError: MNConsumer<CommandError>
    )

    fun joinAsSpeaker(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<ChimeMeetingData>,
        onError: MNConsumer<CommandError>
    )

    fun joinAsViewer(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<LiveViewerData>,
        onError: MNConsumer<CommandError>
    )

    /**
     * Leaving as an attendee or a viewer needs the id that identifies that participation, while
     * leaving as a speaker needs none.
     */
    fun leaveAsAttendee(
        handler: SubscriptionHandler,
        attendeeId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    )

    fun leaveAsSpeaker(
        handler: SubscriptionHandler,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    )

    fun leaveAsViewer(
        handler: SubscriptionHandler,
        viewerId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    )

    /**
     * Takes a nullable event, matching the nullable generalAttendeeEvent and
     * promotionAttendeeEvent properties. It is meant to be paired with unregisterRealtimeEvent.
     */
    fun registerRealtimeEvent(realtimeEvent: RealtimeEvent?)

    fun unregisterRealtimeEvent(realtimeEvent: RealtimeEvent?)

    /**
     * The two updateFromRealtime overloads are chosen by the payload type: attendee updates here,
     * user updates below.
     */
    fun updateFromRealtime(
        eventName: String,
        data: LiveVideoAttendeeUpdateData
    )

    fun updateFromRealtime(
        eventName: String,
        data: LiveVideoUserUpdateData
    )

    companion object : SpaceRepository<LiveSpace> {

        @JvmStatic
        fun createAndJoin(
            handler: SubscriptionHandler,
            liveBroadcast: LiveBroadcast,
            onSuccess: MNConsumer<ChimeMeetingData>,
            onError: MNConsumer<CommandError>
        ) {
            Timber.d("Creating new LiveSpace from Parent Space ${liveBroadcast.parentSpace.id} ...")

            // The live space is created under the parent space's id, with a request body built
            // from the broadcast using the handler's view context. The network result goes to a
            // SubscriptionConsumer that wraps the broadcast, handler and both callbacks, and
            // onError is also given to the network call directly.
            NetworkPresenter.createLiveSpace(
                handler,
                liveBroadcast.parentSpace.id,
                LiveSpaceBody.createFromBroadcast(
                    handler.viewContext,
                    liveBroadcast
                ),
                SubscriptionConsumer(liveBroadcast, handler, onSuccess, onError),
                onError
            )
        }

        @JvmStatic
        fun forceFetch(
            handler: SubscriptionHandler?,
            liveSpaceId: Long,
            onSuccess: MNConsumer<LiveSpace>,
            onError: MNConsumer<CommandError>
        ) {
            // Both tokens are passed as null. refresh still checks the cache for a valid instance
            // before it goes to the network.
            refresh(
                handler,
                liveSpaceId, null, null,
                { onSuccess.accept(it) },
                onError
            )
        }

        // Returns the cached live space, or creates and caches a new one
        @JvmStatic
        fun getOrCreate(data: LiveSpaceData): LiveSpace {
            // The safe cast means a cached space of another type yields null. A new LiveSpaceImpl
            // is then built from data.
            val liveSpace: LiveSpace? = Spaces
                .get(data.id) as? LiveSpace
            val output: LiveSpace = liveSpace ?: LiveSpaceImpl(data)

            // The cache is written only when a new instance was built. An instance already cached
            // is returned as it is, and data is not applied to it.
            if (liveSpace == null) {
                Spaces.cache(output)
            }

            return output
        }

        @JvmStatic
        override fun getOrFetch(
            handler: SubscriptionHandler?,
            spaceId: Long,
            inviteToken: String?,
            referralToken: String?,
            onSuccess: MNConsumer<LiveSpace>,
            onError: MNConsumer<CommandError>
        ) {
            // Exactly one of the two branches below runs. A cached LiveSpace is returned even if
            // it is no longer valid, and inviteToken and referralToken are not passed on to
            // forceFetch.
            val space = Spaces.get(spaceId) as? LiveSpace

            if (space != null) {
                onSuccess.accept(space)
            }

            if (space == null) {
                forceFetch(handler, spaceId, onSuccess, onError)
            }
        }

        // Returns the raw usage data from the network. The overload below unpacks it for lambda
        // callers.
        @JvmStatic
        fun getUsage(
            handler: SubscriptionHandler,
            onSuccess: MNConsumer<LiveSpaceUsageData>,
            onError: MNConsumer<CommandError>
        ) {
            NetworkPresenter.getLiveSpaceUsage(
                handler,
                onSuccess,
                onError
            )
        }

        /** The network's engagement boosts: used this period, the plan's total, whether one more broadcast reaches the limit. */
        fun getUsage(handler: SubscriptionHandler, onSuccess: (Int, Int, Boolean) -> Unit, onError: () -> Unit) =
            getUsage(handler, MNConsumer<LiveSpaceUsageData> { onSuccess(it.usedBoosts, it.totalBoosts, it.willReachLimit) },
                MNConsumer<CommandError> { onError() })

        // Resolves the space id in two ways: it refreshes a cached valid instance in place, or it
        // fetches the data from the network and resolves it through getOrCreate.
        @JvmStatic
        override fun refresh(
            handler: SubscriptionHandler?,
            spaceId: Long,
            inviteToken: String?,
            referralToken: String?,
            onSuccess: MNConsumer<LiveSpace>,
            onError: MNConsumer<CommandError>
        ) {
            // get returns EMPTY when nothing is cached, so any instance for which isValid is false
            // falls through to the network branch.
            val space = get(spaceId).takeIf { it.isValid }

            if (space != null) {
                space.refresh(
                    handler = handler,
                    onSuccess = { onSuccess.accept(space) },
                    onError = onError
                )
            } else {
                NetworkPresenter.getLiveSpace(
                    handler,
                    spaceId,
                    { data -> onSuccess.accept(getOrCreate(data)) },
                    onError
                )
            }
        }

        @JvmStatic
        override fun get(spaceId: Long): LiveSpace {
            // Never returns null. When there is no cached LiveSpace, including when a different
            // space type is cached under the id, EMPTY is returned.
            return (Spaces.get(spaceId) as? LiveSpace) ?: EMPTY
        }
    }

    /**
     * Null-object implementation. Members not overridden here are delegated to
     * NonOwnableSpace.EMPTY.
     */
    object EMPTY : LiveSpace, NonOwnableSpace by NonOwnableSpace.EMPTY {
        override var isActive: Boolean = false
        override val isPortrait: Boolean = false
        override val isTransmitting: Boolean = false
        override val generalAttendeeEvent: RealtimeEvent? = null
        override val promotionAttendeeEvent: RealtimeEvent? = null

        override val parentTag: Tag = Tag.empty()

        override val abbreviatedCount: String = String.empty()

        /**
         * The presence is created for EMPTY itself while the object is initialized.
         */
        override val participantPresence: LiveSpacePresence = LiveSpacePresence.createForSpace(EMPTY)

        override val url: String = String.empty()
        /**
         * aspectRatio, hostCount and memberCount are -1 here, so code that reads them from EMPTY
         * must not treat them as real sizes or counts.
         */
        override val aspectRatio: Float = -1f

        /**
         * Overrides the delegated creatorId with a mutable value of -1.
         */
        override var creatorId: Long = -1L

        override var hostCount: Int = -1
        override var memberCount: Int = -1

        override val viewers: List<PersonThinData> = listOf()
        override val channelName: String = String.empty()

        override fun demoteLiveAttendee(
            handler: SubscriptionHandler?,
            attendee: LiveAttendeeAvatar,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>
        ) {
            // Every operation on EMPTY fails at once with a generic error. onSuccess is never
            // called and the handler is not used.
            onError.accept(CommandError.genericError())
        }

        override fun getMembers(
            handler: SubscriptionHandler,
            page: Int,
            perPage: Int,
            term: String,
            onSuccess: MNConsumer<List<LiveAttendeeData>>,
            onError: MNConsumer<CommandError>
        ) {
            onError.accept(CommandError.genericError())
        }

        override fun inviteLiveAttendees(
            handler: SubscriptionHandler?,
            attendees: List<LiveAttendeeAvatar>,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>
        ) {
            onError.accept(CommandError.genericError())
        }

        override fun joinAsAttendee(
            handler: SubscriptionHandler,
            role: LiveBroadcastRole,
            onSuccess: MNConsumer<ChimeMeetingData>,
            onError: MNConsumer<CommandError>
        ) {
            onError.accept(CommandError.genericError())
        }

        override fun joinAsSpeaker(
            handler: SubscriptionHandler,
            onSuccess: MNConsumer<ChimeMeetingData>,
            onError: MNConsumer<CommandError>
        ) {
            onError.accept(CommandError.genericError())
        }

        override fun joinAsViewer(
            handler: SubscriptionHandler,
            onSuccess: MNConsumer<LiveViewerData>,
            onError: MNConsumer<CommandError>
        ) {
            onError.accept(CommandError.genericError())
        }

        override fun leaveAsAttendee(
            handler: SubscriptionHandler,
            attendeeId: Long,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>
        ) {
            onError.accept(CommandError.genericError())
        }

        override fun leaveAsSpeaker(
            handler: SubscriptionHandler,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>
        ) {
            onError.accept(CommandError.genericError())
        }

        override fun leaveAsViewer(
            handler: SubscriptionHandler,
            viewerId: Long,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>
        ) {
            onError.accept(CommandError.genericError())
        }

        /**
         * The realtime hooks on EMPTY do nothing, so registering events or pushing updates to it
         * has no effect.
         */
        override fun registerRealtimeEvent(realtimeEvent: RealtimeEvent?) {

        }

        override fun unregisterRealtimeEvent(realtimeEvent: RealtimeEvent?) {

        }

        override fun updateFromRealtime(
            eventName: String,
            data: LiveVideoAttendeeUpdateData
        ) {

        }

        override fun updateFromRealtime(
            eventName: String,
            data: LiveVideoUserUpdateData
        ) {

        }
    }
}
