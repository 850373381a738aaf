package com.syrino.android.app.models.spaces.api

import androidx.databinding.BaseObservable
import androidx.databinding.Observable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.SpaceRepository
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.TagData
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.empty
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import java.net.URISyntaxException
import timber.log.Timber

interface Space : Observable, Serializable {
    val isValid: Boolean
    /**
     * Derived from isValid, so implementers only supply isValid.
     */
    val isNotValid: Boolean get() = !isValid

    val id: Long
    val type: String
    val creatorId: Long
    val createdAt: String
    val updatedAt: String
    val lastActivityAt: String

    val name: String
    val description: String
    val location: String
    val siloName: MNString
    val theme: ThemeData

    fun refresh(
        handler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    )

    /**
     * Only id, name and type are copied; every other TagData field keeps its default value.
     */
    fun toTagData(): TagData = TagData().apply {
        id = this@Space.id
        name = this@Space.name
        type = this@Space.type
    }

    fun notifyChange()

    fun notifyPropertyChanged(fieldId: Int)

    /**
     * Null object: isValid is false, the ids are -1 and the strings are empty. Its refresh never
     * touches the network and always reports CommandError.genericError to onError.
     */
    object EMPTY : BaseObservable(), Space {
        override val isValid = false

        override val id = -1L
        override val type = ""
        override val creatorId = -1L
        override val createdAt = String.empty()
        override val updatedAt = String.empty()
        override val lastActivityAt = String.empty()

        override val name = String.empty()
        override val description = String.empty()
        override val location = String.empty()
        override val siloName = MNString.EMPTY
        override val theme = ThemeData()

        override fun refresh(
            handler: SubscriptionHandler?,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>,
        ) { onError.accept(CommandError.genericError()) }
    }

    companion object : SpaceRepository<Space> {
        /**
         * Never returns null: an id that is not cached yields EMPTY, so callers must test isValid
         * rather than null.
         */
        @JvmStatic override fun get(spaceId: Long): Space {
            return Spaces.get(spaceId) ?: EMPTY
        }

        @JvmStatic
        override fun getOrFetch(
            handler: SubscriptionHandler?,
            spaceId: Long,
            inviteToken: String?,
            referralToken: String?,
            onSuccess: MNConsumer<Space>,
            onError: MNConsumer<CommandError>
        ) {
            // A cache hit completes synchronously with no network call, and the early return skips
            // refresh entirely.
            Spaces.get(spaceId)?.let {
                onSuccess.accept(it)
                return
            }

            refresh(handler, spaceId, inviteToken, referralToken, onSuccess, onError)
        }

        @JvmStatic
        override fun refresh(
            handler: SubscriptionHandler?,
            spaceId: Long,
            inviteToken: String?,
            referralToken: String?,
            onSuccess: MNConsumer<Space>,
            onError: MNConsumer<CommandError>
        ) {
            get(spaceId).takeIf { it.isValid }?.let { space ->
                space.refresh(handler, MNAction { onSuccess.accept(space) }, onError)
                return
            }

            // Reached for uncached ids and for invalid entries such as EMPTY. Both tokens go to
            // the request, and Spaces.create turns the returned data into a space before reporting
            // to onSuccess or onError.
            NetworkPresenter.getSpace(
                handler, spaceId, inviteToken, referralToken,
                { spaceData -> Spaces.create(handler, spaceData, onSuccess, onError) }, onError
            )
        }

        @JvmStatic
        fun getArticleCreationLink(spaceId: Long, spaceType: String?) = with(Network.current()) {
            var url = articleCreationLink

            if (spaceType == "FlexSpace") {
                try {
                    url = UrlUtil.appendTagIdsToUrl(url, spaceId)
                } catch (e: URISyntaxException) {
                    // On a URISyntaxException the link is only logged, and the unmodified base
                    // link is returned.
                    Timber.d("Could not parse base Article Creation Link: %s", url)
                }
            } else if (spaceType == "Network") {
                // Network-level spaces use the base link as is
            }

            url
        }

        @JvmStatic
        fun getEventCreationLink(spaceId: Long, spaceType: String?) = with(Network.current()) {
            var url = eventCreationLink

            if (spaceType == "FlexSpace") {
                try {
                    url = UrlUtil.appendTagIdsToUrl(url, spaceId)
                } catch (e: URISyntaxException) {
                    Timber.d("Could not parse base Event Creation Link: %s", url)
                }
            } else if (spaceType == "Network") {
                // Network-level spaces use the base link as is
            }

            url
        }
    }
}
