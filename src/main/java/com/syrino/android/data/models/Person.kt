/*
 * Person wraps a PersonThinData snapshot and adds profile details that come from richer member or
 * user data at creation, or that are fetched later. The companion factories build every instance.
 * The MemberData and UserData factories copy follower counts and the introduction, and they look
 * up the ambassador level in the current Network. fetchSupplementalData sends one request per
 * distinct SupplementalData kind. Each success handler stores its result on the Person and then
 * decrements a shared counter, so the caller's onSuccess runs once the counter reaches zero, while
 * request errors go straight to onError.
 */
package com.syrino.android.data.models

import android.annotation.SuppressLint
import android.graphics.Bitmap
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.data.json.AmbassadorLevelData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.data.json.UserData
import com.syrino.android.extensions.isSafeToUse
import com.syrino.android.extensions.isNotNull
import com.syrino.android.extensions.notEquals
import com.syrino.android.extensions.toFancyString
import com.syrino.android.features.midetec.data.FlexSpaceMicroWithRoleData
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger

class Person private constructor(
    private val person: PersonThinData
) : Serializable {

    //region SA Companion

    companion object {

        /**
         * Sent as the page size for upcoming events, with null passed in the argument just before
         * it.
         */
        private const val EVENTS_PER_PAGE = 4
        private const val FIRST_PAGE = 1
        /**
         * Referred members are always requested as FIRST_PAGE with this size, so at most one page
         * of them is loaded, and no later page is requested here.
         */
        private const val REFERRED_MEMBERS_PER_PAGE = 51
        @Suppress("unused")
        private const val SPACES_PER_PAGE = 50

        /**
         * Resets the level to empty first, so a Person ends with either a matched level or empty,
         * never a stale one. For example, id 3 against network levels with ids 1 and 2 stays
         * empty.
         */
        private fun setAmbassadorData(person: Person, ambassadorLevelId: Long) {
            //Default to empty, and only repopulate if the network enables the feature.
            person.ambassadorLevel = AmbassadorLevel.empty()
            // With the AMBASSADOR flag off on the current network, the id passed in is ignored.
            if (!Network.current().isFeatureFlagEnabled(FeatureFlag.AMBASSADOR)) {
                person.ambassadorLevel = AmbassadorLevel.empty()
                return
            }

            // Zero or negative ids mean no level, so the reset value stands.
            if (ambassadorLevelId > 0) {
                //If the person has an ambassador level, try and populate it from the Network details.
                var ambassadorLevelData: AmbassadorLevelData? = null
                // Linear scan over the network's levels; the first level whose id matches wins.
                for (level in Network.current().ambassadorLevels) {
                    if (level.id == ambassadorLevelId) {
                        ambassadorLevelData = level
                        break
                    }
                }

                if (ambassadorLevelData.isNotNull()) {
                    person.ambassadorLevel = AmbassadorLevel(ambassadorLevelData!!)
                    return
                }
            }
        }

        /**
         * Stores the bitmap and then reports this kind as done through the shared counter action.
         */
        private fun onBackgroundImageFetched(person: Person,
                                             onSuccess: MNAction,
                                             bitmap: Bitmap) {
            Timber.d("Successfully fetched background image...")
            person.backgroundImage = bitmap
            MNCallback.safeInvoke(onSuccess)
        }

        /**
         * Replaces the list with the items of the single page that was fetched.
         */
        fun onReferredMembersFetched(person: Person,
                                             onSuccess: MNAction,
                                             result: ListData<MemberData>) {
            Timber.d("Successfully fetched referred members...")
            person.referredMembersList = result.items
            MNCallback.safeInvoke(onSuccess)
        }

        /**
         * Groups the spaces by collectionId. For example, items with collection ids 7, 7 and 9
         * become {7: [a, b], 9: [c]}. Unlike the other handlers, it calls onSuccess.run() directly
         * instead of going through MNCallback.safeInvoke.
         */
        fun onMideTecFetched(person: Person,
                                        onSuccess: MNAction,
                                        flexSpaceTinyList: ListData<FlexSpaceMicroWithRoleData>) {
            Timber.d("Successfully fetched MideTec...")
            val mideTecMap = flexSpaceTinyList.items
                    .groupBy { it.collectionId }

            person.mideTecMap = mideTecMap
            onSuccess.run()
        }

        fun onPersonalLinksFetched(person: Person,
                                           onSuccess: MNAction,
                                           result: ListData<EmbeddedLinkData>) {
            Timber.d("Successfully fetched personal links...")
            person.personalLinksList = result.items
            MNCallback.safeInvoke(onSuccess)
        }

        /**
         * Each instance is turned into EventData through createFromInstance and wrapped in an
         * Event, so the list keeps the order of the response.
         */
        fun onUpcomingEventsFetched(person: Person,
                                            onSuccess: MNAction,
                                            result: ListData<EventInstanceData>) {
            Timber.d("Successfully fetched upcoming events...")
            person.eventsList = result.items
                    .map { Event(EventData.createFromInstance(it)) }
            MNCallback.safeInvoke(onSuccess)
        }

        /**
         * The Person keeps this same object and reads it on every getter call, without copying it
         * here.
         */
        @JvmStatic
        fun create(person: PersonThinData): Person {
            return Person(person)
        }

        /**
         * Built from a default PersonThinData; every supplemental field keeps its default.
         */
        @JvmStatic
        fun empty(): Person {
            return create(PersonThinData())
        }

        /**
         * MemberData is passed on as a PersonThinData, so the thin fields are read from this same
         * object. The extra fields are set after construction because their setters are private to
         * the class.
         */
        @JvmStatic
        fun create(person: MemberData): Person {
            val ret = create(person as PersonThinData)
            ret.followers = person.followersCount
            ret.following = person.followingCount
            ret.introduction = person.introduction.text
            setAmbassadorData(ret, person.ambassadorLevelId)
            return ret
        }

        /**
         * Same steps as the MemberData factory, applied to UserData.
         */
        @JvmStatic
        fun create(person: UserData): Person {
            val ret = create(person as PersonThinData)
            ret.followers = person.followersCount
            ret.following = person.followingCount
            ret.introduction = person.introduction.text
            setAmbassadorData(ret, person.ambassadorLevelId)
            return ret
        }
    }

    //endregion

    enum class SupplementalData {
        /**
         * Each constant selects exactly one request branch in fetchSupplementalData.
         */
        BACKGROUND,
        FLEX_SPACES,
        EVENTS,
        PERSONAL_LINKS,
        REFERRED_MEMBERS
    }

    /**
     * Requests all five kinds, so onSuccess waits for five completions.
     */
    fun fetchAllSupplementalData(handler: SubscriptionHandler,
                                 onSuccess: MNAction,
                                 onError: MNConsumer<CommandError>) {

        val dataTypes = buildList<SupplementalData> {
            add(SupplementalData.BACKGROUND)
            add(SupplementalData.FLEX_SPACES)
            add(SupplementalData.EVENTS)
            add(SupplementalData.PERSONAL_LINKS)
            add(SupplementalData.REFERRED_MEMBERS)
        }.toTypedArray()

        fetchSupplementalData(handler, onSuccess, onError, *dataTypes)
    }

    /**
     * Completion is counted per distinct kind. If a request reports an error, its counter step
     * never runs, so onSuccess is not called for that batch, while the other requests still store
     * their results.
     */
    @SuppressLint("WrongConstant")
    fun fetchSupplementalData(handler: SubscriptionHandler,
                              onSuccess: MNAction,
                              onError: MNConsumer<CommandError>,
                              vararg dataTypes: SupplementalData) {

        // Duplicates are dropped so that the counter matches the number of requests sent.
        // BACKGROUND, EVENTS, BACKGROUND gives two requests and a counter of 2.
        val distinctDataTypes = dataTypes.distinct()
        val counter = AtomicInteger(distinctDataTypes.size)
        // Completes once every requested fetch has succeeded
        val localSuccess = MNAction {
            // Only the decrement that reaches zero fires onSuccess. A counter of 3 goes to 2, then
            // 1, then 0 on the third completion.
            if (counter.decrementAndGet() == 0) {
                MNCallback.safeInvoke(onSuccess)
            }
        }

        // With no kinds requested, nothing would ever decrement the counter, so success is
        // reported at once.
        if (distinctDataTypes.isEmpty()) {
            Timber.w("Supplemental fetch requested, but without any data types.")
            MNCallback.safeInvoke(onSuccess)
            return
        }

        Timber.d("Executing ${distinctDataTypes.size} supplemental data requests...")

        for (dataType in distinctDataTypes) {
            when (dataType) {
                SupplementalData.BACKGROUND -> {
                    Timber.d("Fetching Background Image Bitmap...")
                    // A failed image load still counts as done, so a missing background never
                    // blocks completion. In that case backgroundImage keeps its earlier value.
                    RemoteAsset.asyncLoadBitmap(
                            handler,
                            backgroundImageUrl,
                            { bitmap -> onBackgroundImageFetched(this, localSuccess, bitmap) },
                            {
                                Timber.w("Background image could not be fetched.")
                                localSuccess.run()
                            })
                }
                SupplementalData.REFERRED_MEMBERS -> {
                    val callback = MNConsumer<ListData<MemberData>> { result ->
                        onReferredMembersFetched(this, localSuccess, result)
                    }
                    // The current user's list comes from User.current(). Other members are looked
                    // up by id within the current network. Both paths feed the same callback.
                    if (this.isCurrentUser) {
                        User.current().fetchReferredMembers(
                                handler,
                                FIRST_PAGE,
                                REFERRED_MEMBERS_PER_PAGE,
                                callback,
                                onError)
                    } else {
                        Timber.d("Fetching Member Referred Members for $id...")
                        NetworkPresenter.getReferredMembers(
                                handler,
                                id,
                                Network.current().id,
                                FIRST_PAGE,
                                REFERRED_MEMBERS_PER_PAGE,
                                callback,
                                onError)
                    }
                }
                SupplementalData.FLEX_SPACES -> {
                    Timber.d("Fetching Member MideTec for $id...")
                    // Looked up by member id alone, with no network id passed.
                    NetworkPresenter.getMemberMideTec(
                            handler,
                            id,
                            { result -> onMideTecFetched(this, localSuccess, result) },
                            onError)
                }
                SupplementalData.EVENTS -> {
                    if (this.isCurrentUser) {
                        Timber.d("Fetching Current User Upcoming Events...")
                    } else {
                        Timber.d("Fetching Member Upcoming Events for $id...")
                    }
                    // The request is the same for the current user and for others; only the log
                    // line differs.
                    NetworkPresenter.getMemberEventInstances(
                            handler,
                            Network.current().id,
                            id,
                            null,
                            EVENTS_PER_PAGE,
                            { result -> onUpcomingEventsFetched(this, localSuccess, result) },
                            onError)
                }
                SupplementalData.PERSONAL_LINKS -> {
                    val callback = MNConsumer<ListData<EmbeddedLinkData>> { result ->
                        onPersonalLinksFetched(this, localSuccess, result)
                    }
                    // Same branching as referred members: the current user goes through
                    // User.current(), everyone else through NetworkPresenter by id.
                    if (this.isCurrentUser) {
                        User.current().fetchPersonalLinks(handler, callback, onError)
                    } else {
                        Timber.d("Fetching Member Personal Links for $id...")
                        NetworkPresenter.getMemberPersonalLinks(
                                handler,
                                id,
                                callback,
                                onError)
                    }
                }
            }
        }
    }

    //region SA Members

    @Transient
    var backgroundImage: Bitmap? = null
        /**
         * Only the factories and fetch handlers write these fields, because the setters are
         * private and the companion can reach them.
         */
        private set
    /**
     * Followers, following and introduction are set only by the MemberData and UserData factories;
     * otherwise they stay 0, 0 and empty.
     */
    var followers = 0
        private set
    var following = 0
        private set
    var introduction = ""
        private set
    var ambassadorLevel = AmbassadorLevel.empty()
        private set
    /**
     * Keyed by collectionId, and replaced as a whole on each FLEX_SPACES fetch.
     */
    var mideTecMap: Map<Long, List<FlexSpaceMicroWithRoleData>> = emptyMap()
        private set
    /**
     * Replaced on each EVENTS fetch with the converted instances from the response.
     */
    var eventsList: List<Event> = listOf()
        private set
    var personalLinksList: List<EmbeddedLinkData> = listOf()
        private set
    var referredMembersList: List<MemberData> = listOf()
        private set

    fun hasBackgroundBitmap(): Boolean = backgroundImage.isSafeToUse()
    /**
     * A blank segment title never counts as customized; a non-blank title must also pass the
     * notEquals check against "host".
     */
    fun hasCustomizedSegment(): Boolean = !segmentTitle.isBlank() && "host".notEquals(segmentTitle, true)
    fun hasPersonalLinks(): Boolean = personalLinksList.isNotEmpty()

    //endregion

    //region Convenience Members

    val avatarUrl: String
        get() = person.avatarUrl

    /**
     * The BACKGROUND fetch loads its bitmap from this URL.
     */
    val backgroundImageUrl: String
        get() = person.backgroundImageUrl

    val badge: String
        get() = person.badge

    val cannedBackgroundImageId: String
        get() = person.cannedBackgroundImageId

    val firstName: String
        get() = person.firstName

    val fullName: String
        get() = person.fullName

    val fullNameNewLine: String
        get() = person.fullNameNewLine

    /**
     * This id is the member id used by every supplemental request and by isCurrentUser.
     */
    val id: Long
        get() = person.id

    val lastName: String
        get() = person.lastName

    val location: String
        get() = person.location

    val miniBio: String
        get() = person.miniBio

    val referredByUser: PersonThinData?
        get() = person.referredByUser

    /**
     * Each read wraps the data in a new SegmentImpl.
     */
    val segment: Segment
        get() = SegmentImpl(person.segment)

    val segmentTitle: String
        get() = person.segment.title

    /**
     * Returns person.copy() instead of the held object.
     */
    fun toPersonThin(): PersonThinData = person.copy()

    /**
     * Only four fields are filled in, with name taken from fullName; every other field keeps the
     * PersonTinyData default.
     */
    fun toPersonTiny(): PersonTinyData = PersonTinyData().apply {
        id = person.id
        firstName = person.firstName
        lastName = person.lastName
        name = person.fullName
    }

    /**
     * This decides which request path the referred-members and personal-links fetches take.
     */
    val isCurrentUser: Boolean
        get() = when {
            // With no current user, nobody counts as current, so the id comparison is skipped.
            !User.hasCurrent() -> false
            else -> id == User.current().id
        }

    val isLocationGuessed: Boolean
        get() = person.hasGuessedLocation

    //endregion

    //region SA Overrides

    override fun toString(): String {
        // linkedMapOf keeps ID before Name in the output, and no other fields are included.
        return String.toFancyString(linkedMapOf<String, Any?>(
                "ID" to id,
                "Name" to fullName))
    }

    //endregion
}
