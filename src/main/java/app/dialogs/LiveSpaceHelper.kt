/*
 * Forwards live space operations to LiveSpace, through its static lookups or through methods on a
 * given space. Methods that take star-projected or nullable callbacks cast them to the typed
 * consumers LiveSpace expects and supply default success and error handlers, which is why
 * unchecked-cast warnings are suppressed for the file. The cast checks only the MNConsumer class,
 * not its type argument, so a consumer that expects a different value type fails only when
 * LiveSpace calls it.
 */
@file:Suppress("UNCHECKED_CAST")

package app.dialogs

import app.handlers3.ConversationErrorConsumer
import app.handlers3.DefaultErrorConsumer
import app.handlers3.DialogEventConsumer
import app.handlers3.MultiActionConsumer
import app.handlers3.SettingsErrorConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.live.data.LiveSpaceUsageData
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.feature.helpers.MultiAction

object LiveSpaceHelper {
    const val NONE: Int = 0

    @JvmStatic
    fun createAndJoinLive(
        subscriptionHandler: SubscriptionHandler, broadcast: LiveBroadcast, onSuccess: MNConsumer<ChimeMeetingData>,
        onError: MNConsumer<CommandError>
    ) {
        LiveSpace.createAndJoin(subscriptionHandler, broadcast, onSuccess, onError)
    }

    @JvmStatic
    fun forceFetchLive(
        subscriptionHandler: SubscriptionHandler?,
        id: Long,
        onSuccess: MNConsumer<LiveSpace>,
        onError: MNConsumer<CommandError>
    ) {
        LiveSpace.forceFetch(subscriptionHandler, id, onSuccess, onError)
    }

    @JvmStatic
    fun getLiveSpace(id: Long): LiveSpace {
        return LiveSpace.get(id)
    }

    /**
     * offset and limit page through the members, and a null query asks for all of them. By
     * default results update the list and errors go through the network-error check.
     */
    @JvmStatic
    fun getMembers(
        space: LiveSpace,
        subscriptionHandler: SubscriptionHandler?,
        offset: kotlin.Int,
        limit: kotlin.Int,
        query: String?,
        onSuccess: MNConsumer<*> = DialogEventConsumer.listUpdate,
        onError: MNConsumer<*> = MultiActionConsumer.networkErrorChecked
    ) {
        // A null subscriptionHandler throws at the !!, and orEmpty sends an empty string when
        // query is null.
        space.getMembers(subscriptionHandler!!, offset, limit, query.orEmpty(), onSuccess as MNConsumer<List<LiveAttendeeData>>, onError as MNConsumer<CommandError>)
    }

    /**
     * Builds the space from the data object alone, with no subscription handler or callbacks, and
     * returns it directly instead of through a callback.
     */
    @JvmStatic
    fun getOrCreateLiveSpace(liveSpaceIdentity: LiveSpaceData): LiveSpace {
        return LiveSpace.getOrCreate(liveSpaceIdentity)
    }

    @JvmStatic
    fun getOrFetchLiveSpace(
        subscriptionHandler: SubscriptionHandler?,
        id: Long,
        networkSlug: String?,
        slug: String?,
        onSuccess: MNConsumer<LiveSpace>,
        onError: MNConsumer<CommandError>
    ) {
        LiveSpace.getOrFetch(subscriptionHandler, id, networkSlug, slug, onSuccess, onError)
    }

    /**
     * Requires a non-null subscriptionHandler, unlike the fetch and refresh methods in this
     * object, which accept null.
     */
    @JvmStatic
    fun getLiveUsage(
        subscriptionHandler: SubscriptionHandler,
        onSuccess: MNConsumer<LiveSpaceUsageData>,
        onError: MNConsumer<CommandError>
    ) {
        LiveSpace.getUsage(subscriptionHandler, onSuccess, onError)
    }

    /**
     * onSuccess and onError are declared nullable, yet both must be non-null, because the !! and
     * the cast to a non-null MNConsumer type each throw on null. subscriptionHandler, by contrast,
     * is passed through unchecked.
     */
    @JvmStatic
    fun inviteLiveAttendees(
        space: LiveSpace,
        subscriptionHandler: SubscriptionHandler?,
        inviteUserIds: List<LiveAttendeeAvatar> = emptyList(),
        onSuccess: MNAction?,
        onError: MNConsumer<*>?
    ) {
        space.inviteLiveAttendees(subscriptionHandler, inviteUserIds, onSuccess!!, onError as MNConsumer<CommandError>)
    }

    /**
     * reason defaults to LiveBroadcastRole.EMPTY, and an explicit null is still accepted and sent
     * as EMPTY.
     */
    @JvmStatic
    fun joinAsAttendee(
        space: LiveSpace,
        subscriptionHandler: SubscriptionHandler?,
        reason: LiveBroadcastRole? = LiveBroadcastRole.EMPTY,
        onSuccess: MNConsumer<*>?,
        onError: MNConsumer<*>?
    ) {
        // subscriptionHandler, onSuccess and onError must not be null even though their types
        // allow it, because the !! and the non-null casts reject null.
        space.joinAsAttendee(subscriptionHandler!!, reason ?: LiveBroadcastRole.EMPTY, onSuccess as MNConsumer<ChimeMeetingData>, onError as MNConsumer<CommandError>)
    }

    /**
     * The three leave methods share the same forwarding shape and differ in their default error
     * consumer. The attendee and viewer variants also pass a numeric reason through unchanged.
     */
    @JvmStatic
    fun leaveAsAttendee(
        space: LiveSpace,
        subscriptionHandler: SubscriptionHandler?,
        reason: Long,
        onSuccess: MNAction? = MultiAction.NO_OP,
        onError: MNConsumer<*>? = ConversationErrorConsumer.commandErrorChecked
    ) {
        space.leaveAsAttendee(subscriptionHandler!!, reason, onSuccess!!, onError as MNConsumer<CommandError>)
    }

    /**
     * Unlike the other two leave methods, this one takes no reason value.
     */
    @JvmStatic
    fun leaveAsSpeaker(
        space: LiveSpace,
        subscriptionHandler: SubscriptionHandler?,
        onSuccess: MNAction? = AppCallbacks.noOpAction,
        onError: MNConsumer<*>? = SettingsErrorConsumer.errorChecked
    ) {
        space.leaveAsSpeaker(subscriptionHandler!!, onSuccess!!, onError as MNConsumer<CommandError>)
    }

    @JvmStatic
    fun leaveAsViewer(
        space: LiveSpace,
        subscriptionHandler: SubscriptionHandler?,
        reason: Long,
        onSuccess: MNAction? = MultiAction.NO_OP,
        onError: MNConsumer<*>? = DefaultErrorConsumer.instance
    ) {
        space.leaveAsViewer(subscriptionHandler!!, reason, onSuccess!!, onError as MNConsumer<CommandError>)
    }

    /**
     * Mirrors getOrFetchLiveSpace argument for argument and differs only in calling
     * LiveSpace.refresh.
     */
    @JvmStatic
    fun refreshLiveSpace(
        subscriptionHandler: SubscriptionHandler?,
        id: Long,
        networkSlug: String?,
        slug: String?,
        onSuccess: MNConsumer<LiveSpace>,
        onError: MNConsumer<CommandError>
    ) {
        LiveSpace.refresh(subscriptionHandler, id, networkSlug, slug, onSuccess, onError)
    }
}
