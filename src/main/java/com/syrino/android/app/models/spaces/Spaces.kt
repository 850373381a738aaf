package com.syrino.android.app.models.spaces

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.contracts.SessionModel
import com.syrino.android.presenters.utils.RxUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber
import kotlin.jvm.JvmStatic

/**
 * This class maintains a cache of all Spaces the user has been to during their session
 * in the app.
 */
object Spaces: SessionModel, Iterable<Space> {
    // Insertion-ordered cache of spaces by id. The network spaces (intermediate and current)
    // are never stored here; it is cleared whenever the session changes.
    private val spaceCache = mutableMapOf<Long, Space>()

    /**
     * Holds Space.EMPTY until setCurrentSpace() first assigns a space.
     */
    private val mutableCurrentSpace = MutableStateFlow<Space>(Space.EMPTY)
    private val currentSpaceFlow = mutableCurrentSpace.asStateFlow()


    @JvmStatic
    fun cache(space: Space) : Space {
        // Invalid spaces are handed back unchanged and never stored.
        if (space.isNotValid) {
            return space
        }

        // Network spaces are never stored, because get() always resolves their ids through
        // Network, so a cached copy would never be read.
        if (space.id == Network.intermediate().id || space.id == Network.current().id) {
            return space
        }

        // Replaces any earlier entry with the same id, so the latest instance wins.
        spaceCache[space.id] = space
        return space
    }

    fun clearCache() {
        spaceCache.clear()
    }

    fun forEachFlexSpace(function: (FlexSpace) -> Unit) {
        // filterIsInstance copies into a new list first, so the callback may change the cache.
        spaceCache.values.filterIsInstance<FlexSpace>().forEach(function)
    }

    operator fun get(spaceId: Long): Space? {
        return when (spaceId) {
            Network.intermediate().id -> Network.intermediate(true)
            Network.current().id -> Network.current()
            else -> spaceCache[spaceId]
        }
    }

    val currentSpace: StateFlow<Space>
        get(): StateFlow<Space> {
            return currentSpaceFlow
        }

    /**
     * Returns false for the network ids, even though get() resolves them.
     */
    fun isCached(spaceId: Long): Boolean {
        return spaceCache.containsKey(spaceId)
    }

    /**
     * Covers cached spaces only, never the network spaces. Caching or removing while iterating
     * throws ConcurrentModificationException.
     */
    override fun iterator(): Iterator<Space> {
        return spaceCache.values.iterator()
    }

    override fun onSessionInitialize() {
        clearCache()
        cache(Network.current())
    }

    override fun onSessionShutdown() {
        clearCache()
    }

    override fun onSessionTerminate() {
        clearCache()
    }

    fun removeCached(spaceId: Long) {
        Timber.d("Removing $spaceId from Cache")
        spaceCache.remove(spaceId)
    }

    /**
     * Builds the space [data] describes (network, flex space or live space), caches it and hands it
     * to [onSuccess]; a flex space is prepared (onAfterFetch) first. Data read as the plain base
     * class (no subclass known from the JSON) is refetched through the repository of its type.
     */
    fun create(
        handler: com.syrino.android.presenters.utils.SubscriptionHandler?,
        data: com.syrino.android.data.json.space.SpaceData,
        onSuccess: com.syrino.android.app.callbacks.MNConsumer<in Space>,
        onError: com.syrino.android.app.callbacks.MNConsumer<com.syrino.android.app.network.CommandError>
    ) {
        when (data) {
            is com.syrino.android.data.json.space.NetworkData -> onSuccess.accept(cache(NetworkImpl(data)))
            is com.syrino.android.features.midetec.data.FlexSpaceData -> {
                val space = FlexSpaceImpl(data)
                space.onAfterFetch(handler, com.syrino.android.app.callbacks.MNAction { onSuccess.accept(cache(space)) }, onError)
            }
            is com.syrino.android.features.live.data.LiveSpaceData -> onSuccess.accept(LiveSpace.getOrCreate(data))
            else -> when (data.type) {
                "FlexSpace", "flex_space", "space" -> FlexSpace.refresh(handler, data.id, null, null, { onSuccess.accept(it) }, onError)
                "live_space" -> LiveSpace.getOrFetch(handler, data.id, null, null, { onSuccess.accept(it) }, onError)
                else -> onError.accept(com.syrino.android.app.network.CommandError.genericError())
            }
        }
    }

    fun setCurrentSpace(spaceId: Long) {
        when (spaceId) {
            Network.intermediate().id -> mutableCurrentSpace.update { Network.intermediate(true) }
            Network.current().id -> mutableCurrentSpace.update { Network.current() }
            else -> {
                // Other spaces are fetched first and become current once loaded
                Space.getOrFetch(
                    MBApplication.mainActivity,
                    spaceId, null, null,
                    { space -> mutableCurrentSpace.value = space },
                    RxUtil.getEmptyConsumer()
                )
            }
        }
    }
}
