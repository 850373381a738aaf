/*
 * Declares the flex space contract, an EMPTY null object and a companion repository that looks up
 * spaces in the Spaces cache. get casts a cache hit to FlexSpace and falls back to EMPTY.
 * getOrFetch answers from the cache when it can and otherwise calls refresh. refresh reloads a
 * valid cached space through its own refresh; otherwise it fetches FlexSpaceData, builds a
 * FlexSpaceImpl and runs onAfterFetch before reporting success. EMPTY answers every action with a
 * generic error, so callers always get a callback.
 */
package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FlexSpaceImpl
import com.syrino.android.app.models.spaces.SpaceRepository
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.features.api.Chat
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.models.spaces.features.api.EventPage
import com.syrino.android.app.models.spaces.features.api.Hashtab
import com.syrino.android.app.models.spaces.features.api.SpacePage
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.features.midetec.data.FlexSpaceData
import com.syrino.android.features.midetec.data.FlexSpaceTinyData
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment
import kotlinx.coroutines.flow.MutableStateFlow

/** A space inside a network, in one of its flex space collections, with the features its tabs enable. */
interface FlexSpace : OwnableSpace
{
    val courseFeature: Course<*>
    val chatFeature: Chat<*>
    val spacePageFeature: SpacePage<*>
    val hashtabFeature: Hashtab<*>
    val eventPageFeature: EventPage<*>

    val collectionId: Long
    val position: Int
    var receiveNotifications: Boolean
    val hasCourse: Boolean
    val hasFetchedCourseContent: Boolean
    val canNavigateToSpace: Boolean

    /** Emits this space again after each refresh. */
    fun getFlow(): MutableStateFlow<FlexSpace>

    // The defaults are RxUtil's empty action and consumer, so callers may leave out either
    // callback.
    fun join(fragment: MBFragment?, onJoinSuccess: MNAction = com.syrino.android.presenters.utils.RxUtil.getEmptyAction(),
             onError: MNConsumer<CommandError> = com.syrino.android.presenters.utils.RxUtil.getEmptyConsumer())
    fun leave(fragment: MBFragment?, onSuccess: MNAction, onError: MNConsumer<CommandError>)

    /** Runs after a fetch built this space: loads what its features need before it is shown. */
    fun onAfterFetch(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>)

    fun updateCollection(collectionId: Long)
    fun setHasPendingInviteRequest(pending: Boolean)
    fun hasPendingInviteRequest(): Boolean

    fun toSearchResultData(): SearchResultData
    fun toFlexSpaceTiny(): FlexSpaceTinyData

    /** Stands in when no flex space is known: invalid, empty, and every action fails. */
    object EMPTY : FlexSpace, OwnableSpace by OwnableSpace.EMPTY
    {
        override val courseFeature: Course<*> = Course.EMPTY
        override val chatFeature: Chat<*> = Chat.EMPTY
        override val spacePageFeature: SpacePage<*> = SpacePage.EMPTY
        override val hashtabFeature: Hashtab<*> = Hashtab.EMPTY
        override val eventPageFeature: EventPage<*> = EventPage.EMPTY
        // -1 marks that there is no collection and no position.
        override val collectionId = -1L
        override val position = -1
        override var receiveNotifications = false
        override val hasCourse = false
        override val hasFetchedCourseContent = false
        override val canNavigateToSpace = false
        // Created on the first getFlow call and then always the same flow, whose value starts as
        // EMPTY itself.
        private val flowState by lazy { MutableStateFlow<FlexSpace>(this) }
        override fun getFlow(): MutableStateFlow<FlexSpace> = flowState
        // Join fails at once with a generic error; onJoinSuccess never runs.
        override fun join(fragment: MBFragment?, onJoinSuccess: MNAction, onError: MNConsumer<CommandError>) =
            onError.accept(CommandError.genericError())
        override fun leave(fragment: MBFragment?, onSuccess: MNAction, onError: MNConsumer<CommandError>) =
            onError.accept(CommandError.genericError())
        override fun onAfterFetch(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>) =
            onError.accept(CommandError.genericError())
        // These setters do nothing, so hasPendingInviteRequest stays false.
        override fun updateCollection(collectionId: Long) {}
        override fun setHasPendingInviteRequest(pending: Boolean) {}
        override fun hasPendingInviteRequest() = false
        // Each call returns a new default object.
        override fun toSearchResultData() = SearchResultData()
        override fun toFlexSpaceTiny() = FlexSpaceTinyData()
    }

    // Being the companion, it lets callers write FlexSpace.get and FlexSpace.refresh directly on
    // the interface name.
    companion object : SpaceRepository<FlexSpace>
    {
        /**
         * A cached space of another kind under this id also yields EMPTY.
         */
        @JvmStatic
        override fun get(spaceId: Long): FlexSpace = Spaces.get(spaceId) as? FlexSpace ?: EMPTY

        /**
         * On a cache hit, onSuccess runs synchronously and the tokens are unused; only a miss
         * sends them to the server through refresh.
         */
        @JvmStatic
        override fun getOrFetch(handler: SubscriptionHandler?, spaceId: Long, inviteToken: String?, referralToken: String?, onSuccess: MNConsumer<FlexSpace>, onError: MNConsumer<CommandError>)
        {
            (Spaces.get(spaceId) as? FlexSpace)
                ?.also { onSuccess.accept(it) }
                ?: refresh(handler, spaceId, inviteToken, referralToken, onSuccess, onError)
        }

        /** The space, cached or fetched (no invite/referral token). */
        @JvmStatic
        fun fetchSpace(fragment: SubscriptionHandler?, spaceId: Long, onSuccess: MNConsumer<FlexSpace>, onFailure: MNConsumer<CommandError>) =
            getOrFetch(fragment, spaceId, null, null, onSuccess, onFailure)

        /** A valid cached space reloads itself; otherwise it is fetched, built (and so cached) and prepared. */
        @JvmStatic
        override fun refresh(handler: SubscriptionHandler?, spaceId: Long, inviteToken: String?, referralToken: String?, onSuccess: MNConsumer<FlexSpace>, onError: MNConsumer<CommandError>)
        {
            get(spaceId).takeIf { it.isValid }?.let { space ->
                space.refresh(handler, MNAction { onSuccess.accept(space) }, onError)
                // let is inline, so this returns from refresh itself and skips the fetch below.
                return
            }
            // Invite and referral tokens reach the server only on this path; a valid cached space
            // reloads without them.
            NetworkPresenter.getFlexSpace(handler, spaceId, inviteToken, referralToken, { data: FlexSpaceData ->
                val space = FlexSpaceImpl(data)
                // onSuccess waits for onAfterFetch; if that reports an error, onError gets it and
                // onSuccess never runs.
                space.onAfterFetch(handler, MNAction { onSuccess.accept(space) }, onError)
            }, onError)
        }
    }
}
