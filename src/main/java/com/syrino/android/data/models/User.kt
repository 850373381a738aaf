/*
 * Wraps the signed-in member's server record (UserData) with local state: staged profile edits,
 * per-tag id sets for cheers, comments, follows, blocks, saves and flex-space roles, poll answers
 * and ambassador levels. Editable fields read a staged value from pendingChanges when one exists
 * and fall back to data otherwise. Setters stage through putIfChanged, and commitChanges uploads
 * staged images and the introduction before it sends pendingChanges in one update. Each place here
 * that replaces data then calls onDataUpdated, which rebuilds the derived sets and levels. Methods
 * that call the server change the local sets or maps only inside their success callbacks.
 */
package com.syrino.android.data.models

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LongSparseArray
import com.syrino.android.R
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.RsvpResponse
import com.syrino.android.data.json.AmbassadorCollectRewardData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.UserPollData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.extensions.isSafeToUse
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.getOrAdd
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.payments.screens.PastDuePopup
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.features.talrinor.models.json.body.UserOnboardingBody
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.LongArraySet
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The constructor is private, so instances come from from() or empty() in the companion, and the
 * session's copy comes through current(). data is a var because refresh, commitChanges and
 * joinSpace swap in a fresh UserData returned by the server.
 */
class User private constructor(var data: UserData)
{
    //region Variables
    var hasLoadedData = false
    /**
     * A null value means no edit is staged, so getPersonalLinks falls back to
     * defaultPersonalLinks. setPersonalLinks fills it only when the new list differs from that
     * default by id.
     */
    private var personalLinks: List<EmbeddedLinkData>? = null
    /**
     * Local flag only: markAsNewUser sets it and clearIsNewUser clears it. Nothing in this class
     * sends it to the server.
     */
    private var newUser = false
    /**
     * Rebuilt by onDataUpdated from the network's level list. It stays empty when the ambassador
     * flag is off, when the user has no level id, or when that id matches no level.
     */
    var currentAmbassadorLevel = AmbassadorLevel.empty()
        private set
    /**
     * The level after the current one in the network's list, or the first level when the user has
     * no level id. It stays empty when the current level is the last one.
     */
    private var nextAmbassadorLevel = AmbassadorLevel.empty()
    /**
     * Staged edits keyed by the PARAM_ and field-name constants. Values are of mixed types
     * (String, Boolean, Double, Long, Bitmap, lists, maps), so every reader casts them. isDirty
     * reports whether the map is non-empty, and commitChanges passes the map itself to
     * NetworkPresenter.updateUser.
     */
    val pendingChanges = hashMapOf<String, Any>()
    /**
     * One LongArraySet per TRACKED_ID_SET_ tag. A tag with no set reads as empty, because each
     * lookup falls back to false or 0 through ?: .
     */
    private val trackedIdSets = hashMapOf<String, LongArraySet>()
    /**
     * Keyed by post id. onDataUpdated fills it from data.answeredPostIds, and addPollAnswer adds
     * to it.
     */
    private val pollAnswers: LongSparseArray<UserPollData> = LongSparseArray()
    /**
     * refresh runs these after each successful reload. It loops over a copy, so a listener may add
     * or remove listeners while it runs.
     */
    var dataUpdatedListeners = mutableListOf<MNAction>()

    init
    {
        // Kotlin runs property initializers and init blocks in declaration order, so only the
        // fields declared above exist at this call. onDataUpdated reads just those fields plus
        // data, so any new field it reads must be declared above this block.
        this.onDataUpdated()
    }

    var defaultPersonalLinks: List<EmbeddedLinkData> = emptyList()
    var members = emptyList<MemberData>()

    /**
     * Seeded once from data when the object is built. dismissCoachmarkForAutoJoinEnabledFlexSpace
     * pushes true into it, and collectors of the read-only flow returned by
     * isAutoJoinCoachmarkDismissed see that change.
     */
    private val autoJoinCoachmarkDismissedState = MutableStateFlow(data.onboardingData.isAutoJoinCoachmarkDismissed)
    private val autoJoinCoachmarkDismissedFlow: StateFlow<Boolean> = autoJoinCoachmarkDismissedState.asStateFlow()
    //endregion

    val ambassadorAchievedLevels: List<AmbassadorCollectRewardData> get() = data.ambassadorAchievedLevels
    val ambassadorCongratsMessage: String get() = data.ambassadorCongratsMessage
    val ambassadorHostMessage: String get() = data.ambassadorHostMessage
    val ambassadorStatusMessage: String get() = data.ambassadorStatusMessage

    val avatarUrl: String get() = data.avatarUrl
    val backgroundImageUrl: String get() = data.backgroundImageUrl
    val badge: String get() = data.badge
    val cancelingNetworkSubscriptionEndDate: String get() = data.cancelingNetworkSubscriptionEndDate
    val cannedBackgroundImageId: String get() = data.cannedBackgroundImageId
    val channelName: String get() = data.channelName
    val createdAt: String get() = data.createdAt

    /**
     * Getters that go through getStringOrDefault, getDoubleOrDefault or getBooleanOrDefault show
     * an unsaved edit at once. They return the server value in data again once putIfChanged or
     * clearChanges removes the key.
     */
    val email: String get() = this.getStringOrDefault(EMAIL, data.email)
    val firstName: String get() = this.getStringOrDefault(FIRST_NAME, data.firstName)
    val followerCount: Int get() = data.followersCount
    val followingCount: Int get() = data.followingCount
    val fullName: String get() = data.fullName
    val greetingPopupDelay: Long get() = data.greetingPopupDelay
    val greetingPopupUrl: String get() = data.greetingPopupUrl
    /**
     * Built from the saved avatar url in data, so a staged avatar bitmap does not affect it.
     */
    val greyscaleAvatarUrl: String get() = ImgUtil.generateGreyScaleImagePath(data.avatarUrl)
    val hasActiveAppleSubscription: Boolean get() = data.hasActiveAppleSubscription
    val hasCancelingNetworkSubscription: Boolean get() = data.hasCancelingNetworkSubscription
    val hasGuessedLocation: Boolean get() = this.getBooleanOrDefault(PARAM_HAS_GUESSED_LOCATION, data.hasGuessedLocation)
    val id: Long get() = data.id
    val introductionText: String get() = this.getStringOrDefault(INTRODUCTION, data.introduction.text)
    /**
     * Counts the flex-space member set, so it moves with toggleFlexSpaceMember before any refresh.
     */
    val joinedMideTecCount: Int get() = trackedIdSets[TRACKED_ID_SET_FLEX_SPACE_MEMBER]?.size ?: 0
    val lastName: String get() = this.getStringOrDefault(LAST_NAME, data.lastName)
    val lastSeenFeedIds: List<String> get() = data.lastSeenFeedIds
    val latitude: Double get() = this.getDoubleOrDefault(LATITUDE, data.latitude)
    val location: String get() = this.getStringOrDefault(LOCATION, data.location)
    val longitude: Double get() = this.getDoubleOrDefault(LONGITUDE, data.longitude)
    val miniBio: String get() = this.getStringOrDefault(MINI_BIO, data.miniBio)
    val needsToPay: Boolean get() = data.needsToPay
    /**
     * The cast throws when no avatar bitmap is staged. Check hasNewAvatar first, as commitChanges
     * does; newBackground below needs hasNewBackground in the same way.
     */
    val newAvatar: Bitmap get() = pendingChanges[PARAM_AVATAR_BITMAP] as Bitmap
    val newBackground: Bitmap get() = pendingChanges[PARAM_BACKGROUND_BITMAP] as Bitmap
    /**
     * Decodes a new Bitmap from resources on every read, using the staged canned id.
     * newCannedBackgroundId's cast fails when no id is staged, so guard both with
     * hasNewCannedBackground.
     */
    val newCannedBackground: Bitmap
        get() = BitmapFactory.decodeResource(
            MBApplication.getResource(),
            AppUtil.getDrawableId(newCannedBackgroundId)
        )
    val newCannedBackgroundId: String get() = pendingChanges[PARAM_CANNED_BACKGROUND_IMAGE_ID] as String
    /**
     * nextAmbassadorLevelUnlockCount is minimumReferral - referralCount, so the divisor works out
     * to the next level's minimumReferral. Example: referralCount 3 and minimumReferral 10 give an
     * unlock count of 7, then 3f/10 = 0.3, so the result is 30. When both counts are 0, the
     * division yields NaN, and toInt() turns that into 0.
     */
    val nextAmbassadorLevelProgress: Int
        get()
        {
            val percent = referralCount.toFloat() / (nextAmbassadorLevelUnlockCount + referralCount)
            return (percent * 100f).toInt()
        }
    val nextAmbassadorLevelUnlockCount: Int get() = nextAmbassadorLevel.minimumReferral - referralCount

    /**
     * Returns the links staged by setPersonalLinks, otherwise the list last stored by
     * fetchPersonalLinks. That list is empty until the first fetch, so the result is never null.
     */
    fun getPersonalLinks(): List<EmbeddedLinkData>? = if (personalLinks != null) personalLinks!! else defaultPersonalLinks
    /**
     * Built only from the server values in data; flags staged by setNotificationSettingFlag do not
     * show here.
     */
    val notificationSettings: List<NotificationSetting> get() = data.notificationSettings.map { NotificationSetting(it.id, it.label, it.description, it.value) }

    val referralCount: Int get() = data.referralCount
    val referralLink: String get() = data.referralLink
    val referredBy: PersonThinData get() = data.referredByUser ?: PersonThinData()
    val role: String get() = data.role

    /**
     * Uses the staged id from setCannedSegment or setSegment, else the id in data. The cast to
     * Long expects the staged value to be segment.id.
     */
    val segmentId: Long
        get() = HackUtil.getOrDefault(pendingChanges, PARAM_SEGMENT_ID, data.segment.id) as Long
    val segmentTitle: String get() = this.getStringOrDefault(PARAM_SEGMENT_NAME, data.segment.title)
    /** The segment with any staged change applied. */
    val segment: SegmentData get() = SegmentData().apply { id = segmentId; title = segmentTitle }

    val ssoProfileUrl: String get() = data.ssoProfileUrl
    val syncCalendarLink: String get() = data.syncCalendarLink
    val syncMyCalendarLink: String get() = data.syncMyCalendarLink
    val timeZone: String get() = this.getStringOrDefault(TIME_ZONE, data.timeZone)
    val unreadChatCount: Int get() = data.unreadChatCount
    val unreadNotificationCount: Int get() = data.unreadNotificationCount
    val updatedAt: String get() = data.updatedAt

    /**
     * False only when the current network is paid and the user has an ongoing subscription; every
     * other combination allows leaving. JvmName gives Java callers shouldBeAllowedNetworkLeave()
     * instead of getShouldBeAllowedNetworkLeave().
     */
    @get:JvmName("shouldBeAllowedNetworkLeave")
    val shouldBeAllowedNetworkLeave: Boolean
        get() = if (Network.current().isPaid && hasOngoingSubscription)
        {
            false
        }
        else
        {
            true
        }

    /**
     * The setter gets another JVM name because its default, setShouldShowTalriNorDetail(boolean),
     * would clash with the function of that name further down. The setter always writes the pref,
     * while that function writes only when the network's shouldShowTalriNor is on. The getter
     * passes that network flag as the default value.
     */
    @set:JvmName("assignShouldShowTalriNorDetail")
    var shouldShowTalriNorDetail: Boolean
        get() = SharedPrefUtil.getBoolean(
            SharedPrefsConfig.getShouldShowTalriNorDetailKey(),
            Network.current().shouldShowTalriNor
        )
        set(value) = SharedPrefUtil.putBoolean(SharedPrefsConfig.getShouldShowTalriNorDetailKey(), value)

    /**
     * onDataUpdated returns at once while this is false, leaving levels, poll answers and tracked
     * sets untouched.
     */
    @get:JvmName("isValid")
    val isValid: Boolean
        get() = !data.isEmpty

    fun hasNewAvatar(): Boolean = pendingChanges.containsKey(PARAM_AVATAR_BITMAP)

    fun hasNewBackground(): Boolean = pendingChanges.containsKey(PARAM_BACKGROUND_BITMAP)

    /**
     * JvmName lets Java call hasOngoingSubscription() rather than getHasOngoingSubscription().
     */
    @get:JvmName("hasOngoingSubscription")
    val hasOngoingSubscription: Boolean
        get() = data.hasOngoingSubscription

    /**
     * markGreetingOpened blanks the url, which keeps this false until a later refresh brings a new
     * url.
     */
    @get:JvmName("hasPendingGreeting")
    val hasPendingGreeting: Boolean
        get() = data.greetingPopupUrl.isNotEmpty()

    /**
     * setNewBackground removes the staged canned id, so a picked photo replaces an earlier canned
     * choice, and an empty staged id counts as none.
     */
    fun hasNewCannedBackground(): Boolean
    {
        val cannedBackgroundId = pendingChanges[PARAM_CANNED_BACKGROUND_IMAGE_ID]
        return cannedBackgroundId != null && (cannedBackgroundId as String).isNotEmpty()
    }

    companion object
    {
        // Keys for entries in pendingChanges. The two bitmap keys hold images waiting to be
        // uploaded, and commitChanges stores the resulting asset ids under PARAM_AVATAR_ID and
        // PARAM_BACKGROUND_IMAGE_ID.
        private const val PARAM_AVATAR_BITMAP = "avatar-bitmap"
        private const val PARAM_BACKGROUND_BITMAP = "background-bitmap"
        private const val PARAM_ENABLED_FEATURES_OVERRIDES = "enabled_features_overrides"
        private const val PARAM_HAS_GUESSED_LOCATION = "has_guessed_location"
        private const val PARAM_NOTIFICATION_DELIVERY = "notification_delivery"
        private const val PARAM_NOTIFICATION_SETTINGS = "notification_settings"
        private const val PARAM_CANNED_BACKGROUND_IMAGE_ID = "canned_background_image_id"
        private const val PARAM_AMBASSADOR_NEW_LEVEL_REACHED = "ambassador_new_level_reached"
        private const val PARAM_IS_PRIVATE_CHAT = "private_chat"
        private const val PARAM_AVATAR_ID = "avatar_id"
        private const val PARAM_BACKGROUND_IMAGE_ID = "background_image_id"
        private const val PARAM_SEGMENT_ID = "primary_segment_id"
        private const val PARAM_SEGMENT_NAME = "primary_segment_name"
        private const val PARAM_PRIVACY_HOST_POLICY = "privacy_for_hosts_accepted"
        private const val PARAM_PRIVACY_MEMBER_POLICY = "privacy_for_members_accepted"
        private const val PARAM_USER_ACTIVITY_EMAIL_CONSENT = "privacy_for_activity_emails_accepted"
        private const val PARAM_USER_COMMERCIAL_EMAIL_CONSENT = "privacy_for_commercial_emails_accepted"
        private const val PARAM_MEMBER_PERSONAL_ID_LINKS = "personal_embedded_link_ids"
        private const val PARAM_ONBOARDING_DATA = "onboarding_data"

        // Field keys shared by the staged-value getters and their setters. ID and VALUE are the
        // keys inside each map of the notification delivery and notification settings lists.
        private const val EMAIL = "email"
        private const val FIRST_NAME = "first_name"
        private const val LAST_NAME = "last_name"
        private const val INTRODUCTION = "introduction"
        private const val LATITUDE = "latitude"
        private const val LONGITUDE = "longitude"
        private const val LOCATION = "location"
        private const val MINI_BIO = "short_bio"
        private const val TIME_ZONE = "time_zone"
        private const val ID = "id"
        private const val VALUE = "value"

        // Preference flag read by hasMutedBefore and written once by markFirstMute.
        private const val PREF_MUTE_POST_WARNING = "pref_mute_post_warning"
        // Event name that registerAnalytics passes to Analytics.sendFbEvent.
        private const val FB_EVENT_COMPLETE_REGISTRATION = "fb_mobile_complete_registration"

        //Tracked ID Set Tags
        private const val TRACKED_ID_SET_FLEX_SPACE_MEMBER = "flex-space-member"
        private const val TRACKED_ID_SET_FLEX_SPACE_MODERATOR = "flex-space-moderator"
        private const val TRACKED_ID_SET_FLEX_SPACE_HOST = "flex-space-host"
        private const val TRACKED_ID_SET_POST_CHEER = "post-cheer"
        private const val TRACKED_ID_SET_COMMENT_CHEER = "comment-cheer"
        private const val TRACKED_ID_SET_POST_COMMENT = "post-comment"
        private const val TRACKED_ID_SET_COMMENT_REPLY = "comment-reply"
        private const val TRACKED_ID_SET_MEMBER_FOLLOW = "member-follow"
        private const val TRACKED_ID_SET_MEMBER_BLACKLIST = "member-blacklist"
        private const val TRACKED_ID_SET_POST_SAVED = "post_saved"

        @JvmStatic
        fun current(): User = AppSession.currentUser

        @JvmStatic
        fun hasCurrent() = AppSession.hasCurrentUser()

        @JvmStatic
        fun from(userData: UserData) = User(userData)

        @JvmStatic
        fun empty() = User(UserData())
    }

    private fun getBooleanOrDefault(key: String, defaultValue: Boolean): Boolean
    {
        return HackUtil.getOrDefault(pendingChanges, key, defaultValue) as Boolean
    }

    private fun getDoubleOrDefault(key: String, defaultValue: Double): Double
    {
        return HackUtil.getOrDefault(pendingChanges, key, defaultValue) as Double
    }

    /**
     * Returns the list stored in pendingChanges itself, because the as? cast does not copy, so a
     * caller that mutates it changes the staged value. When the key is absent or holds another
     * type, the result is a fresh list that nothing stores.
     */
    private fun getHashMapList(key: String): ArrayList<HashMap<String, Any>>
    {
        if (!pendingChanges.containsKey(key))
        {
            return ArrayList()
        }

        return pendingChanges[key] as? ArrayList<HashMap<String, Any>> ?: ArrayList()
    }

    // Pending (unsaved) value if present, otherwise the given default
    fun getStringOrDefault(key: String, defaultValue: String = ""): String
    {
        return HackUtil.getOrDefault(pendingChanges, key, defaultValue) as String
    }

    /**
     * The payment-authorization message takes precedence, and its wording depends on whether the
     * caller is the purchases settings screen. Otherwise the result is the not-processed text, a
     * space, then the Apple or general billing text. pastDueText is a val, so += here compiles
     * only through MNString's plusAssign, which appends to the same object.
     */
    fun getPastDueBillingInfoText(fragment: MBFragment): MNString
    {
        if (needsPaymentAuthorization())
        {
            return MNString.fromStringRes(if (fragment is SettingsPurchasesFragment)
            {
                R.string.payment_needs_authorization_purchase_settings
            }
            else
            {
                R.string.payment_needs_authorization_root_settings
            })
        }

        val pastDueText: MNString = MNString.fromStringRes(R.string.not_able_to_process_last_payment) + " "

        val billingStringRes = if (isPastDueSubscriptionApple)
        {
            R.string.update_billing_info_or_subscription_canceled_apple

        }
        else
        {
            R.string.update_billing_info_or_subscription_canceled
        }

        pastDueText += billingStringRes
        return pastDueText
    }

    /**
     * LongSparseArray.get with a default returns a new empty UserPollData for an unanswered post;
     * use hasAnsweredPoll to tell the two cases apart.
     */
    fun getPollAnswer(postId: Long): UserPollData = pollAnswers.get(postId, UserPollData())

    fun addPollAnswer(postId: Long, answer: UserPollData)
    {
        pollAnswers.put(postId, answer)
    }

    /**
     * Returns "none" when the event has RSVP turned off. The instance map is keyed by
     * currentInstance.id and the event map by event.id. For a recurring event, the instance value
     * wins only when RsvpResponse.isValidRsvp accepts it. Otherwise, and always for non-recurring
     * events, the event-wide value is used. Either value, including null when neither map has an
     * entry, goes through sanitizeRsvp.
     */
    fun getRsvpStatus(event: Event): String
    {
        if (!event.rsvpEnabled) return "none"

        val instanceRsvp = data.rsvpsInstanceMap[event.currentInstance.id]
        val eventRsvp = data.rsvpsMap[event.id]

        // Set a precedence so that recurring event instance RSVPs override global RSVPs
        val rsvp = if (event.isRecurring && RsvpResponse.isValidRsvp(instanceRsvp))
        {
            instanceRsvp
        }
        else
        {
            eventRsvp
        }

        return RsvpResponse.sanitizeRsvp(rsvp)
    }

    /**
     * True when strict privacy is off, when the host policy was accepted, or when a user who is
     * neither host nor moderator accepted the member policy. Acceptance counts whether it came
     * from the server or is still staged. Example: under strict privacy, a moderator who accepted
     * only the member policy gets false.
     */
    fun hasAcceptedPrivacyPolicy(): Boolean
    {
        val hasAcceptedAsHost = data.privacyHostAccepted || getBooleanOrDefault(PARAM_PRIVACY_HOST_POLICY, false)
        val hasAcceptedAsMember = data.privacyMemberAccepted || getBooleanOrDefault(PARAM_PRIVACY_MEMBER_POLICY, false)

        return !AppConfig.hasStrictPrivacy() || hasAcceptedAsHost || (!isHostOrModerator() && hasAcceptedAsMember)
    }

    /**
     * Access means the space is free-subscribed, purchased or paid-subscribed, checked in that
     * order.
     */
    fun hasAccessToSpace(spaceId: Long): Boolean = hasFreeSpace(spaceId) || hasPaidForSpace(spaceId)

    fun hasAcquiredBundle(bundleId: Long) = hasPurchasedBundle(bundleId) || hasSubscribedBundle(bundleId)

    /**
     * indexOfKey returns a negative value for an absent key, so >= 0 means an answer is stored.
     */
    fun hasAnsweredPoll(postId: Long): Boolean = pollAnswers.indexOfKey(postId) >= 0

    fun hasBlacklistedMember(memberId: Long): Boolean
    {
        return trackedIdSets[TRACKED_ID_SET_MEMBER_BLACKLIST]?.contains(memberId) ?: false
    }

    /**
     * Matches only when the stored reason equals the given one, so a post hidden for another
     * reason returns false.
     */
    fun hasBlacklistedPost(postId: Long, reason: String): Boolean
    {
        return data.blacklistedPostsMap[postId] == reason
    }

    fun hasCheeredComment(commentId: Long): Boolean
    {
        return trackedIdSets[TRACKED_ID_SET_COMMENT_CHEER]?.contains(commentId) ?: false
    }

    fun hasCheeredPost(postId: Long): Boolean
    {
        return trackedIdSets[TRACKED_ID_SET_POST_CHEER]?.contains(postId) ?: false
    }

    fun hasCommentedOnPost(postId: Long): Boolean
    {
        return trackedIdSets[TRACKED_ID_SET_POST_COMMENT]?.contains(postId) ?: false
    }

    /**
     * True only when the staged delivery list holds an entry whose ID equals type.
     * getNotificationDeliverySetting relies on this before it reads that entry.
     */
    fun hasDirtyNotificationDeliverySetting(type: String): Boolean
    {
        return if (pendingChanges.containsKey(PARAM_NOTIFICATION_DELIVERY))
        {
            val notificationDeliverySettings = getHashMapList(PARAM_NOTIFICATION_DELIVERY)
            notificationDeliverySettings.any { it[ID] == type }
        }
        else
        {
            false
        }
    }

    fun hasEmail(): Boolean = email.isNotEmpty()

    /**
     * A null member maps to -1, which toggleMemberFollow never adds because it ignores ids <= 0.
     */
    fun hasFollowedMember(member: MemberData?): Boolean
    {
        return hasFollowedMember(member?.id ?: -1)
    }

    /**
     * Always false for the user's own id, even if that id is in the follow set.
     */
    fun hasFollowedMember(memberId: Long): Boolean
    {
        return this.id != memberId && (trackedIdSets[TRACKED_ID_SET_MEMBER_FOLLOW]?.contains(memberId) ?: false)
    }

    fun hasFreeSpace(spaceId: Long) = data.subscribedFreeSpaceIds.contains(spaceId)

    /**
     * True when a non-empty introduction is staged or the saved introduction is not empty.
     */
    fun hasIntroduction(): Boolean
    {
        return this.getStringOrDefault(INTRODUCTION).isNotEmpty() || !data.introduction.isEmpty
    }

    fun hasLocation(): Boolean = this.location.isNotEmpty()

    /**
     * Stored through SharedPrefUtil under a fixed key, not in UserData.
     */
    fun hasMutedBefore(): Boolean
    {
        return SharedPrefUtil.getBoolean(PREF_MUTE_POST_WARNING, false)
    }

    fun hasMutedPost(postId: Long): Boolean
    {
        return hasBlacklistedPost(postId, "unfollow")
    }

    fun hasPaidForSpace(spaceId: Long): Boolean = hasPurchasedSpace(spaceId) || hasSubscribedSpace(spaceId)

    fun hasPastDueSubscription(): Boolean = data.hasPastDueSubscription

    fun hasPreviouslyAcquiredBundle(bundleId: Long): Boolean
    {
        return data.previouslyBoughtBundleIds.contains(bundleId)
    }

    fun hasPurchasedBundle(bundleId: Long) = data.purchasedBundleIds.contains(bundleId)

    fun hasPurchasedSpace(spaceId: Long) = data.purchasedSpaceIds.contains(spaceId)

    fun hasPurchases(): Boolean = data.purchasedBundleIds.isNotEmpty()

    fun hasPurchasesOrSubscriptions(): Boolean
    {
        return hasPurchases() || hasSubscriptions()
    }

    fun hasReachedNewAmbassadorLevel(): Boolean
    {
        if (pendingChanges.containsKey(PARAM_AMBASSADOR_NEW_LEVEL_REACHED))
        {
            // A pending local value takes precedence over the server value
            return pendingChanges[PARAM_AMBASSADOR_NEW_LEVEL_REACHED] as Boolean
        }

        return  data.newAmbassadorLevelReached
    }

    /**
     * Reads only the saved values in data, so staged location edits and a staged guessed flag are
     * ignored.
     */
    fun hasRealLocation(): Boolean
    {
        return data.location.isNotEmpty() && !data.hasGuessedLocation
    }

    fun hasRepliedToComment(commentId: Long): Boolean
    {
        return trackedIdSets[TRACKED_ID_SET_COMMENT_REPLY]?.contains(commentId) ?: false
    }

    fun hasSavedPost(postId: Long): Boolean
    {
        return trackedIdSets[TRACKED_ID_SET_POST_SAVED]?.contains(postId) ?: false
    }

    /**
     * True when a non-empty segment name is staged or the saved segment is not empty.
     */
    fun hasSegment(): Boolean = getStringOrDefault(PARAM_SEGMENT_NAME).isNotEmpty()
            || !data.segment.isEmpty

    fun hasSubscribedBundle(bundleId: Long) = data.subscribedBundleIds.contains(bundleId)

    fun hasSubscribedSpace(spaceId: Long) = data.subscribedSpaceIds.contains(spaceId)

    fun hasSubscriptions(): Boolean = data.subscribedBundleIds.isNotEmpty()

    fun hasTokenGatedSpace(spaceId: Long) = data.purchasedTokenGatedBundleSpaceIds.contains(spaceId)

    /**
     * Needs both the network's ambassador flag and a positive level id from the server.
     */
    fun isAmbassador(): Boolean
    {
        return Network.current().isFeatureFlagEnabled(FeatureFlag.AMBASSADOR)
                && data.ambassadorLevelId > 0
    }

    fun isAutoJoinCoachmarkDismissed(): StateFlow<Boolean> = autoJoinCoachmarkDismissedFlow

    /**
     * isBanned requires both flags, while isRemoved requires removed and not banned, so at most
     * one of the two can be true.
     */
    fun isBanned(): Boolean
    {
        return data.isBanned && data.isRemoved
    }

    val isBlacklisted: Boolean
        get() = data.isBlacklisted

    val isDefaultAvatar: Boolean
        get() = data.isDefaultAvatar

    /**
     * Logs the staged keys on every call; commitChanges calls it once per commit.
     */
    fun isDirty(): Boolean
    {
        Timber.d("Dirty fields: ${pendingChanges.keys}")
        return pendingChanges.isNotEmpty()
    }

    fun isFlexSpaceHost(spaceId: Long): Boolean
    {
        return trackedIdSets[TRACKED_ID_SET_FLEX_SPACE_HOST]?.contains(spaceId) ?: false
    }

    fun isFlexSpaceHostOrModerator(spaceId: Long): Boolean
    {
        return isFlexSpaceHost(spaceId) || isFlexSpaceModerator(spaceId)
    }

    fun isFlexSpaceMember(spaceId: Long): Boolean
    {
        return trackedIdSets[TRACKED_ID_SET_FLEX_SPACE_MEMBER]?.contains(spaceId) ?: false
    }

    fun isFlexSpaceModerator(spaceId: Long): Boolean
    {
        return trackedIdSets[TRACKED_ID_SET_FLEX_SPACE_MODERATOR]?.contains(spaceId) ?: false
    }

    fun isHost(): Boolean = data.role == "host"

    /**
     * The current network's id selects the user's network role; any other id is looked up in the
     * flex-space host set. isModeratorOf below splits the same way.
     */
    fun isHostOf(spaceId: Long): Boolean
    {
        return if (spaceId == Network.current().id)
        {
            this.isHost()
        }
        else
        {
            this.isFlexSpaceHost(spaceId)
        }
    }

    fun isHostOrModerator(): Boolean
    {
        return isModerator() || isHost()
    }

    fun isHostOrModeratorOf(spaceId: Long): Boolean
    {
        return isHostOf(spaceId) || isModeratorOf(spaceId)
    }

    val isMember: Boolean
        get() = data.isMember

    /**
     * Space types are plain strings. "Network" ignores spaceId and uses isMember, and any type
     * other than the two listed yields false.
     */
    fun isMemberOf(spaceId: Long, spaceType: String): Boolean
    {
        return when (spaceType)
        {
            "Network" -> isMember
            "FlexSpace" -> isFlexSpaceMember(spaceId)
            else -> false
        }
    }

    fun isMemberOf(owningSpaceTag: Tag): Boolean
    {
        return isMemberOf(owningSpaceTag.id, owningSpaceTag.toSpaceType())
    }

    fun isModerator(): Boolean = data.role == "moderator"

    fun isModeratorOf(spaceId: Long): Boolean
    {
        return if (spaceId == Network.current().id)
        {
            isModerator()
        }
        else
        {
            isFlexSpaceModerator(spaceId)
        }
    }

    fun markGreetingOpened()
    {
        data.greetingPopupUrl = ""
    }

    fun isNewUser(): Boolean = newUser

    val isPastDueSubscriptionApple: Boolean
        get() = data.nextPastDueSubscriptionPlatform == "apple"

    /**
     * False unless the network's private chat flag and the user's own private chat setting are
     * both on. With no members, or only the user, the result is true. Otherwise one other member
     * with private chat enabled is enough. Example: members [self, A off, B on] give true through
     * B.
     */
    fun isPrivateChatEnabled(vararg members: PersonThinData): Boolean
    {
        if (!(Network.current().isFeatureFlagEnabled(FeatureFlag.PRIVATE_CHAT)
                    && data.enabledFeatures.privateChat)) return false

        // Checked against no one or only against themselves
        if (members.isEmpty() || (members.size == 1 && members.first().id == id)) return true

        return members.any { it.enabledFeatures.privateChat && id != it.id }
    }

    fun isRemoved(): Boolean
    {
        return data.isRemoved && !data.isBanned
    }

    fun isSelf(member: MemberData?): Boolean
    {
        return member != null && data.id == member.id
    }

    fun isSpacePastDue(spaceId: Long): Boolean
    {
        return data.pastDueSpaceIds.contains(spaceId)
    }

    /**
     * Hosts and moderators count as complete whatever the onboarding data says.
     */
    fun isTalriNorComplete() = isHostOrModerator() || data.onboardingData.isTalriNorComplete

    fun markAsNewUser()
    {
        newUser = true
    }

    fun markFirstMute()
    {
        if (!hasMutedBefore())
        {
            Timber.d("Marking User First Mute Flag")
            SharedPrefUtil.putBoolean(PREF_MUTE_POST_WARNING, true)
        }
    }

    /**
     * scopeId null means the reply covers the whole event. That happens for a non-recurring event,
     * or when the full series is asked for and allowed. Otherwise the reply is scoped to the
     * current instance's index. Example: for a recurring event with isForFullRepeatingEvent true
     * but canRsvpEntireSeries false, the reply is scoped. On success the answer is cached in the
     * map getRsvpStatus reads, keyed by the instance id, not the index.
     */
    fun markRsvpStatus(handler: SubscriptionHandler,
                       event: Event,
                       response: String,
                       isForFullRepeatingEvent: Boolean,
                       onSuccess: MNAction,
                       onError: MNConsumer<CommandError>)
    {
        val scopeId = if (!event.isRecurring || (isForFullRepeatingEvent && event.canRsvpEntireSeries))
        {
            null
        }
        else
        {
            event.currentInstance.index
        }

        NetworkPresenter.replyRsvp(
            handler,
            event.id,
            scopeId,
            response,
            {
                if (scopeId == null)
                {
                    data.rsvpsMap[event.id] = response
                }
                else
                {
                    data.rsvpsInstanceMap[event.currentInstance.id] = response
                }
                onSuccess.run()
            },
            onError
        )
    }

    fun needsPaymentAuthorization() = data.needsPaymentAuthorization

    /**
     * On success it replaces data, rebuilds the derived state, runs the data-updated listeners,
     * then onSuccess, and last may show the past-due popup. Each callback therefore already sees
     * the new data. Errors go only to onError.
     */
    fun refresh(handler: SubscriptionHandler, onSuccess: MNAction?, onError: MNConsumer<CommandError>?)
    {
        Timber.d("Refreshing User...")
        val networkId = Network.current().id
        val token = AppSession.userToken
        NetworkPresenter.getUser(
            handler,
            networkId,
            token,
            { userData ->
                data = userData
                onDataUpdated()
                for (listener in ArrayList(dataUpdatedListeners))
                {
                    listener.run()
                }
                MNCallback.safeInvoke(onSuccess)
                if (shouldShowPastDueReminderPopup()) PastDuePopup.create()?.show()
            },
            { error -> MNCallback.safeInvoke(onError, error) }
        )
    }

    /**
     * Uses the main activity as the subscription handler.
     */
    fun refresh(onSuccess: MNAction?, onError: MNConsumer<CommandError>?)
    {
        refresh(MBApplication.getMainActivity(), onSuccess, onError)
    }

    /**
     * Sends the registration conversions only when the value from TimeKeeper.getServerDeltaMillis
     * for createdAt is under 120000 ms, that is two minutes.
     */
    fun registerAnalytics()
    {
        val deltaMillis = TimeKeeper.getServerDeltaMillis(this.createdAt)
        if (deltaMillis < 120000L)
        {
            Timber.d("Registering New User with Analytics...")
            Analytics.sendAdWordsRegistrationConversion()
            Analytics.sendFbEvent(FB_EVENT_COMPLETE_REGISTRATION)
        }
    }

    /**
     * When a location exists and is marked as guessed, stages hasGuessedLocation false.
     * hasLocation and hasGuessedLocation both read staged values first.
     */
    fun saveGuessedLocation()
    {

        if (hasLocation() && hasGuessedLocation)
        {
            setHasGuessedLocation(false)
        }
    }

    /**
     * The consent and privacy setters stage unconditionally, unlike putIfChanged, so they make the
     * user dirty even when the value matches the server's.
     */
    fun setActivityEmailConsent(accepted: Boolean)
    {
        pendingChanges[PARAM_USER_ACTIVITY_EMAIL_CONSENT] = accepted
    }

    /**
     * Stages the id and the title separately, each only when it differs from the saved segment.
     * Picking the saved segment again removes both keys.
     */
    fun setCannedSegment(segment: SegmentData)
    {
        putIfChanged(PARAM_SEGMENT_ID, segment.id, data.segment.id)
        putIfChanged(PARAM_SEGMENT_NAME, segment.title, data.segment.title)
    }

    /** A segment picked from the network's list (the segment picker). */
    fun setSegment(segment: SegmentData) = setCannedSegment(segment)

    fun setCommercialEmailConsent(accepted: Boolean)
    {
        pendingChanges[PARAM_USER_COMMERCIAL_EMAIL_CONSENT] = accepted
    }

    /**
     * Stages the title and drops any staged id, so segmentId reads the saved id from data again.
     */
    fun setCustomSegment(title: String)
    {
        putIfChanged(PARAM_SEGMENT_NAME, title, data.segment.title)
        pendingChanges.remove(PARAM_SEGMENT_ID)
    }

    fun setEmail(value: String)
    {
        putIfChanged(EMAIL, value, data.email)
    }

    fun setFirstName(value: String)
    {
        putIfChanged(FIRST_NAME, value, data.firstName)
    }

    fun setHasGuessedLocation(value: Boolean)
    {
        putIfChanged(PARAM_HAS_GUESSED_LOCATION, value, data.hasGuessedLocation)
    }

    fun setIntroductionText(value: String)
    {
        putIfChanged(INTRODUCTION, value, data.introduction.text)
    }

    fun setLastName(value: String)
    {
        putIfChanged(LAST_NAME, value, data.lastName)
    }

    fun setLatitude(value: Double)
    {
        putIfChanged(LATITUDE, value, data.latitude)
    }

    fun setLocation(value: String)
    {
        putIfChanged(LOCATION, value, data.location)
    }

    /**
     * The parameter named data shadows the class property here, so data.location is the
     * argument's. The location is staged only when it is non-empty, and the coordinates are always
     * staged.
     */
    fun setLocationData(data: LocationData)
    {
        if (data.location.isNotEmpty())
        {
            setLocation(data.location)
        }
        setLatitude(data.latitude)
        setLongitude(data.longitude)
    }

    fun setLongitude(value: Double)
    {
        putIfChanged(LONGITUDE, value, data.longitude)
    }

    fun setMiniBio(value: String)
    {
        putIfChanged(MINI_BIO, value, data.miniBio)
    }

    /**
     * Nothing is staged when isSafeToUse returns false, and the caller gets no signal.
     */
    fun setNewAvatar(bitmap: Bitmap)
    {
        if (bitmap.isSafeToUse())
        {
            pendingChanges[PARAM_AVATAR_BITMAP] = bitmap
        }
    }

    /**
     * Drops any staged canned id first, so a photo and a canned background are never staged
     * together.
     */
    fun setNewBackground(bitmap: Bitmap)
    {
        if (bitmap.isSafeToUse())
        {
            pendingChanges.remove(PARAM_CANNED_BACKGROUND_IMAGE_ID)
            pendingChanges[PARAM_BACKGROUND_BITMAP] = bitmap
        }
    }

    /**
     * clearNewBackground recycles any staged photo bitmap before the canned id is stored.
     */
    fun setNewCannedBackground(imageId: String)
    {
        clearNewBackground()
        pendingChanges[PARAM_CANNED_BACKGROUND_IMAGE_ID] = imageId
    }

    /**
     * First call for a key: the first getHashMapList returns a throwaway list, and the second
     * returns another new list that gets the entry and is stored. Later calls: both calls return
     * the stored list, removeAll drops the old entry for type, and the new entry is appended. Each
     * type ends with exactly one entry.
     */
    fun setNotificationDeliverySetting(type: String, flag: Boolean)
    {
        getHashMapList(PARAM_NOTIFICATION_DELIVERY).removeAll { it[ID] == type }

        pendingChanges[PARAM_NOTIFICATION_DELIVERY] = getHashMapList(PARAM_NOTIFICATION_DELIVERY).apply {
            add(hashMapOf(ID to type, VALUE to flag))
        }
    }

    /**
     * Same staging scheme as setNotificationDeliverySetting, applied to the notification settings
     * list.
     */
    fun setNotificationSettingFlag(id: String, flag: Boolean)
    {
        getHashMapList(PARAM_NOTIFICATION_SETTINGS).removeAll { it[ID] == id }

        pendingChanges[PARAM_NOTIFICATION_SETTINGS] = getHashMapList(PARAM_NOTIFICATION_SETTINGS).apply {
            add(hashMapOf(ID to id, VALUE to flag))
        }
    }

    /**
     * Compares ids in order against defaultPersonalLinks. Example: with defaults [1,2], value
     * [1,2] clears the staged links, while [2,1] stages [2,1] and stores the list. A null value
     * always clears, as does a list identical by id.
     */
    fun setPersonalLinks(value: List<EmbeddedLinkData>?)
    {
        // Unchanged when the links match the loaded ones id by id
        var isUnchanged = false
        if (value != null && value.size == defaultPersonalLinks.size)
        {
            var hasDifferentId = false
            value.forEachIndexed { index, link ->
                if (link.id != defaultPersonalLinks[index].id)
                {
                    hasDifferentId = true
                }
            }
            isUnchanged = !hasDifferentId
        }
        this.personalLinks = if (value != null && !isUnchanged)
        {
            pendingChanges[PARAM_MEMBER_PERSONAL_ID_LINKS] = value.map { it.id }
            value
        }
        else
        {
            pendingChanges.remove(PARAM_MEMBER_PERSONAL_ID_LINKS)
            null
        }
    }

    /**
     * Replaces the saved-post set's contents in place, creating the set through getOrAdd when
     * missing.
     */
    fun setSavedPosts(idsList: List<Long>)
    {
        trackedIdSets.getOrAdd(TRACKED_ID_SET_POST_SAVED, LongArraySet()).apply { clear(); addAll(idsList) }
    }

    /**
     * Writes the pref only when the current network shows the detail at all; otherwise the call
     * does nothing.
     */
    fun setShouldShowTalriNorDetail(value: Boolean)
    {
        if (Network.current().shouldShowTalriNor)
        {
            SharedPrefUtil.putBoolean(
                SharedPrefsConfig.getShouldShowTalriNorDetailKey(),
                value
            )
        }
    }

    fun shouldPromptForStoreReview(): Boolean = data.promptForReview

    /**
     * Returns false while the popup is showing, during onboarding, or with an intermediate
     * network. With no earlier reminder (a negative timestamp), a past-due subscription is enough.
     * Otherwise the seconds since the last reminder must also exceed
     * AppConfig.getPastDueReminderThrottle().
     */
    fun shouldShowPastDueReminderPopup(): Boolean
    {
        val lastPastDueReminderTimestamp = Network.current().lastPastDueReminderTimestamp
        val currentlyOnPastDueFragment: Boolean =
            FragmentNavigator.getCurrentFragment() is PastDuePopup
        val contextIsValid = !Onboarding.isActive() && !AppSession.hasIntermediateNetwork()

        if (currentlyOnPastDueFragment || !contextIsValid) return false

        return if (lastPastDueReminderTimestamp < 0L)
        {
            hasPastDueSubscription()
        }
        else
        {
            hasPastDueSubscription()
                && TimeKeeper.getDateDiff(
                    lastPastDueReminderTimestamp,
                    TimeKeeper.getInstance().serverTimeMillis,
                    TimeUnit.SECONDS
                ) > AppConfig.getPastDueReminderThrottle()
        }
    }

    fun setTimeZone(value: String)
    {
        putIfChanged(TIME_ZONE, value, data.timeZone)
    }

    /**
     * Changes data at once, whether or not markAsDirty is set. markAsDirty also stages an override
     * map, which replaces any earlier value under that key.
     */
    fun togglePrivateChat(isEnabled: Boolean, markAsDirty: Boolean = false)
    {
        data.enabledFeatures.privateChat = isEnabled

        if (markAsDirty)
        {
            pendingChanges[PARAM_ENABLED_FEATURES_OVERRIDES] = hashMapOf(PARAM_IS_PRIVATE_CHAT to isEnabled)
        }
    }

    /**
     * toPersonThin and toPersonTiny below both build a new Person from data on each call.
     */
    fun toPerson(): Person = Person.create(this.data)

    fun toPersonThin(): PersonThinData
    {
        return this.toPerson().toPersonThin()
    }

    fun toPersonTiny(): PersonTinyData
    {
        return this.toPerson().toPersonTiny()
    }

    /**
     * This and the other local toggles ignore ids <= 0. Adding creates the tag's set on first use,
     * and removing from a tag with no set does nothing. None of them call the server.
     */
    fun toggleCommentCheer(commentId: Long, cheered: Boolean)
    {
        if (commentId <= 0) return
        if (cheered)
        {
            trackedIdSets.getOrAdd(TRACKED_ID_SET_COMMENT_CHEER, LongArraySet()).add(commentId)
        }
        else
        {
            trackedIdSets[TRACKED_ID_SET_COMMENT_CHEER]?.remove(commentId)
        }
    }

    fun toggleCommentedOnPost(postId: Long, commented: Boolean)
    {
        if (postId <= 0) return
        if (commented)
        {
            trackedIdSets.getOrAdd(TRACKED_ID_SET_POST_COMMENT, LongArraySet()).add(postId)
        }
        else
        {
            trackedIdSets[TRACKED_ID_SET_POST_COMMENT]?.remove(postId)
        }
    }

    fun toggleFlexSpaceHost(spaceId: Long, host: Boolean)
    {
        if (spaceId <= 0) return
        if (host)
        {
            trackedIdSets.getOrAdd(TRACKED_ID_SET_FLEX_SPACE_HOST, LongArraySet()).add(spaceId)
        }
        else
        {
            trackedIdSets[TRACKED_ID_SET_FLEX_SPACE_HOST]?.remove(spaceId)
        }
    }

    fun toggleFlexSpaceMember(spaceId: Long, joined: Boolean)
    {
        if (spaceId <= 0) return
        if (joined)
        {
            trackedIdSets.getOrAdd(TRACKED_ID_SET_FLEX_SPACE_MEMBER, LongArraySet()).add(spaceId)
        }
        else
        {
            trackedIdSets[TRACKED_ID_SET_FLEX_SPACE_MEMBER]?.remove(spaceId)
        }
    }

    fun toggleFlexSpaceModerator(spaceId: Long, moderator: Boolean)
    {
        if (spaceId <= 0) return
        if (moderator)
        {
            trackedIdSets.getOrAdd(TRACKED_ID_SET_FLEX_SPACE_MODERATOR, LongArraySet()).add(spaceId)
        }
        else
        {
            trackedIdSets[TRACKED_ID_SET_FLEX_SPACE_MODERATOR]?.remove(spaceId)
        }
    }

    fun toggleMemberBlacklist(memberId: Long, blacklist: Boolean)
    {
        if (memberId <= 0) return
        if (blacklist)
        {
            trackedIdSets.getOrAdd(TRACKED_ID_SET_MEMBER_BLACKLIST, LongArraySet()).add(memberId)
        }
        else
        {
            trackedIdSets[TRACKED_ID_SET_MEMBER_BLACKLIST]?.remove(memberId)
        }
    }

    fun toggleMemberFollow(memberId: Long, followed: Boolean)
    {
        if (memberId <= 0) return
        if (followed)
        {
            trackedIdSets.getOrAdd(TRACKED_ID_SET_MEMBER_FOLLOW, LongArraySet()).add(memberId)
        }
        else
        {
            trackedIdSets[TRACKED_ID_SET_MEMBER_FOLLOW]?.remove(memberId)
        }
    }

    /**
     * Follows the member, or unfollows one already followed; the local set follows on success.
     */
    fun toggleFollow(onSuccess: MNAction, onError: MNConsumer<CommandError>, memberId: Long)
    {
        // The direction comes from the local follow set before the request. onDone applies that
        // same direction, and only after the server succeeds.
        val follow = !hasFollowedMember(memberId)
        val onDone = MNAction {
            toggleMemberFollow(memberId, follow)
            onSuccess.run()
        }
        if (follow)
        {
            NetworkPresenter.followUser(MBApplication.getMainActivity(), memberId, onDone, onError)
        }
        else
        {
            NetworkPresenter.unFollowUser(MBApplication.getMainActivity(), memberId, onDone, onError)
        }
    }

    /**
     * Follows or unfollows the person from a screen; onComplete runs once it is done, and a
     * failure is shown.
     */
    fun toggleFollowMember(handler: SubscriptionHandler, person: Person, onComplete: MNAction)
    {
        // The same pattern as toggleFollow, but with the caller's handler. Failures are shown with
        // DialogUtil.showError, and onComplete does not run.
        val follow = !hasFollowedMember(person.id)
        val onDone = MNAction {
            toggleMemberFollow(person.id, follow)
            onComplete.run()
        }
        val onError = MNConsumer<CommandError> { error -> DialogUtil.showError(error) }
        if (follow)
        {
            NetworkPresenter.followUser(handler, person.id, onDone, onError)
        }
        else
        {
            NetworkPresenter.unFollowUser(handler, person.id, onDone, onError)
        }
    }

    /**
     * Joins a flex space, or restores the membership of the current network; onSuccess runs once
     * the user is a member, and a failure is shown.
     */
    fun joinSpace(spaceType: String, spaceId: Long, onSuccess: MNAction)
    {
        val onError = MNConsumer<CommandError> { error -> DialogUtil.showError(error) }
        // Any type other than "FlexSpace" is treated as the current network and restores its
        // membership.
        if (spaceType == "FlexSpace")
        {
            FlexSpace.get(spaceId).join(null, MNAction {
                toggleFlexSpaceMember(spaceId, true)
                onSuccess.run()
            }, onError)
        }
        else
        {
            // The server returns the whole user record, which replaces data and is rebuilt by
            // onDataUpdated before onSuccess runs.
            NetworkPresenter.restoreNetworkMembership(MBApplication.getMainActivity(), { userData ->
                data = userData
                onDataUpdated()
                onSuccess.run()
            }, onError)
        }
    }

    /**
     * Blocks the member, or unblocks one already blocked; the local set follows on success.
     */
    fun toggleBlacklistMember(onSuccess: MNAction, onError: MNConsumer<CommandError>, memberId: Long)
    {
        // The direction comes from the local block set. The set changes only after the server
        // confirms.
        val blacklist = !hasBlacklistedMember(memberId)
        val onDone = MNAction {
            toggleMemberBlacklist(memberId, blacklist)
            onSuccess.run()
        }
        if (blacklist)
        {
            NetworkPresenter.blacklistMember(MBApplication.getMainActivity(), memberId, onDone, onError)
        }
        else
        {
            NetworkPresenter.unBlacklistMember(MBApplication.getMainActivity(), memberId, onDone, onError)
        }
    }

    /**
     * Reports the member for the reason, naming the post and the screen the report came from.
     */
    fun reportMember(handler: SubscriptionHandler,
                     memberId: Long,
                     reason: String,
                     postId: Long?,
                     source: String?,
                     onSuccess: MNAction,
                     onError: MNConsumer<CommandError>)
    {
        // Passes the arguments through unchanged. postId and source may be null.
        NetworkPresenter.reportMember(handler, memberId, reason, postId, source, onSuccess, onError)
    }

    /**
     * A muted post is one hidden from the feed for the reason "unfollow" (see [hasMutedPost]).
     */
    fun togglePostMute(handler: SubscriptionHandler,
                       postId: Long,
                       muted: Boolean,
                       onSuccess: MNAction,
                       onError: MNConsumer<CommandError>)
    {
        togglePostBlacklist(handler, postId, "unfollow", muted, onSuccess, onError)
    }

    fun togglePostBlacklist(handler: SubscriptionHandler,
                            postId: Long,
                            reason: String,
                            blacklisted: Boolean,
                            onComplete: MNAction,
                            onError: MNConsumer<CommandError>)
    {
        // Ids <= 0 return without running either callback.
        if (postId <= 0) return

        // When the post is already in the requested state for this reason, onComplete runs at once
        // with no request. Example: muting a post already hidden for "unfollow".
        if (hasBlacklistedPost(postId, reason) == blacklisted)
        {
            onComplete.run()
            return
        }

        if (blacklisted)
        {
            NetworkPresenter.blacklistPost(
                handler,
                postId,
                reason,
                {
                    // The local map is written only after the server accepts, so
                    // hasBlacklistedPost keeps its old answer while the request is pending.
                    data.blacklistedPostsMap[postId] = reason
                    onComplete.run()
                },
                { error -> MNCallback.safeInvoke(onError, error) }
            )
        }
        else
        {
            NetworkPresenter.unBlacklistPost(
                handler,
                postId,
                {
                    // Removes the entry whatever reason it was stored with.
                    data.blacklistedPostsMap.remove(postId)
                    onComplete.run()
                },
                { error -> MNCallback.safeInvoke(onError, error) }
            )
        }
    }

    fun togglePostCheer(postId: Long, cheered: Boolean)
    {
        if (postId <= 0) return
        if (cheered)
        {
            trackedIdSets.getOrAdd(TRACKED_ID_SET_POST_CHEER, LongArraySet()).add(postId)
        }
        else
        {
            trackedIdSets[TRACKED_ID_SET_POST_CHEER]?.remove(postId)
        }
    }

    fun toggleRepliedToComment(commentId: Long, replied: Boolean)
    {
        if (commentId <= 0) return
        if (replied)
        {
            trackedIdSets.getOrAdd(TRACKED_ID_SET_COMMENT_REPLY, LongArraySet()).add(commentId)
        }
        else
        {
            trackedIdSets[TRACKED_ID_SET_COMMENT_REPLY]?.remove(commentId)
        }
    }

    fun toggleSavedPost(postId: Long, saved: Boolean)
    {
        if (postId <= 0) return
        if (saved)
        {
            trackedIdSets.getOrAdd(TRACKED_ID_SET_POST_SAVED, LongArraySet()).add(postId)
        }
        else
        {
            trackedIdSets[TRACKED_ID_SET_POST_SAVED]?.remove(postId)
        }
    }

    /**
     * Writes straight into data without staging, so commitChanges does not send it.
     */
    fun updateLastSeenFeedIDs(lastSeenIds: List<String>)
    {
        data.lastSeenFeedIds = lastSeenIds
    }

    /**
     * The spinner opens before the commit and closes in both callbacks. Errors are logged and
     * shown only with showErrorDialog; success has no other effect.
     */
    fun commitChanges(
        handler: SubscriptionHandler,
        showSpinner: Boolean = false,
        showErrorDialog: Boolean = false
    )
    {
        // The spinner is closed on both success and error. Errors are logged and shown when
        // showErrorDialog is set.
        if (showSpinner)
        {
            LoadingDialog.showDark()
        }
        commitChanges(
            handler,
            MNAction {
                if (showSpinner)
                {
                    LoadingDialog.close()
                }
            },
            MNConsumer<CommandError> { error ->
                if (showSpinner)
                {
                    LoadingDialog.close()
                }
                if (showErrorDialog)
                {
                    Timber.w("Failed to commit User changes: %s", error)
                    DialogUtil.showError(error)
                }
            }
        )
    }

    // Commits unsaved changes to the server, uploading new assets and the introduction first
    fun commitChanges(
        handler: SubscriptionHandler,
        onSuccess: MNAction?,
        onError: MNConsumer<CommandError>?
    )
    {
        Timber.d("Committing unsaved User changes to the server...")
        // With nothing staged, onSuccess runs and no request is made.
        if (!isDirty())
        {
            Timber.d("Nothing was dirty. Returning.")

            MNCallback.safeInvoke(onSuccess)
            return
        }

        // The final step: it sends every staged entry in one update. On success it clears the
        // staged changes, adopts the returned data and rebuilds the derived state before
        // onSuccess.
        val onUploadSuccess = MNAction {
            NetworkPresenter.updateUser(
                handler,
                pendingChanges,
                { userData ->
                    clearChanges()
                    // clearChanges ran just before, recycling staged bitmaps and emptying
                    // pendingChanges, so the getters fall through to the new data.
                    data = userData
                    onDataUpdated()
                    MNCallback.safeInvoke(onSuccess)
                },
                { error -> MNCallback.safeInvoke(onError, error) }
            )
        }
        // Upload failures go straight to onError and never run pendingAsyncOps. The counter then
        // never reaches zero, so updateUser is not sent, and the staged changes stay in
        // pendingChanges.
        val onUploadError = MNConsumer<CommandError> { error -> MNCallback.safeInvoke(onError, error) }

        //count the async operations that must finish before the final commit
        val numAsyncOps = AtomicInteger(0)
        // The count is taken before any upload starts, so an early callback cannot reach zero too
        // soon. Example: an avatar plus an introduction give 2; the first success leaves 1, and
        // the second reaches 0 and runs onUploadSuccess.
        if (hasNewAvatar()) numAsyncOps.incrementAndGet()
        if (hasNewBackground()) numAsyncOps.incrementAndGet()
        if (pendingChanges.containsKey(INTRODUCTION)) numAsyncOps.incrementAndGet()
        val pendingAsyncOps = MNAction {
            if (numAsyncOps.decrementAndGet() == 0)
            {
                onUploadSuccess.run()
            }
        }

        // With a count of zero, the blocks below are all skipped, because their conditions are the
        // ones that were counted. The update therefore goes out exactly once.
        if (numAsyncOps.get() == 0)
        {
            Timber.d("No async operations needed.")
            MNCallback.safeInvoke(onUploadSuccess)
        }

        //upload any new assets
        if (hasNewAvatar())
        {
            Timber.d("Uploading Avatar Image...")
            AssetHandler.uploadImage(
                handler,
                "avatar",
                newAvatar,
                { assetId ->
                    pendingChanges[PARAM_AVATAR_ID] = assetId
                    // The asset id is stored before the counter drops, so it is already in
                    // pendingChanges when the last operation triggers updateUser.
                    pendingAsyncOps.run()
                },
                { error -> MNCallback.safeInvoke(onUploadError, error) }
            )
        }

        if (hasNewBackground())
        {
            Timber.d("Uploading Background Image...")
            AssetHandler.uploadImage(
                handler,
                "user_cover",
                newBackground,
                { assetId ->
                    pendingChanges[PARAM_BACKGROUND_IMAGE_ID] = assetId
                    pendingAsyncOps.run()
                },
                { error -> MNCallback.safeInvoke(onUploadError, error) }
            )
        }

        //post the introduction if needed
        if (pendingChanges.containsKey(INTRODUCTION))
        {
            // With no saved introduction, a new introduction post is created; otherwise the
            // existing post is updated by its id.
            if (data.introduction.isEmpty)
            {
                Timber.d("Posting Introduction Post...")
                val introductionPost = DraftMiveRo.create().apply {
                    updateContent(this@User.getStringOrDefault(INTRODUCTION))
                    postType = "introduction"
                }
                NetworkPresenter.post(
                    handler,
                    introductionPost,
                    { _ ->
                        pendingChanges.remove(INTRODUCTION)
                        // INTRODUCTION was removed just before, so the final updateUser map no
                        // longer carries the text the post call already saved.
                        pendingAsyncOps.run()
                    },
                    { error -> MNCallback.safeInvoke(onUploadError, error) }
                )
            }
            else
            {
                Timber.d("Updating Introduction Post...")
                NetworkPresenter.updatePost(
                    handler,
                    data.introduction.id,
                    getStringOrDefault(INTRODUCTION),
                    false,
                    "introduction",
                    { _ ->
                        pendingChanges.remove(INTRODUCTION)
                        pendingAsyncOps.run()
                    },
                    { error -> MNCallback.safeInvoke(onUploadError, error) }
                )
            }
        }
    }

    /**
     * String-typed variant: only "Network" and "FlexSpace" are recognised, and any other type
     * yields false. isHostOf and isModeratorOf below follow the same rule.
     */
    fun isHostOrModeratorOf(spaceId: Long, spaceType: String): Boolean
    {
        return isHostOf(spaceId, spaceType) || isModeratorOf(spaceId, spaceType)
    }

    fun isHostOf(spaceId: Long, spaceType: String): Boolean
    {
        return when (spaceType)
        {
            "Network" -> this.isHost()
            "FlexSpace" -> this.isFlexSpaceHost(spaceId)
            else -> false
        }
    }

    fun isModeratorOf(spaceId: Long, spaceType: String): Boolean
    {
        return when (spaceType)
        {
            "Network" -> this.isModerator()
            "FlexSpace" -> this.isFlexSpaceModerator(spaceId)
            else -> false
        }
    }

    /**
     * True when any listed content type may be created in the space. Articles and events also need
     * a creation link, and strings other than the four matched yield false.
     */
    fun canCreate(space: OwnableSpace, vararg contentTypes: String): Boolean {
        return contentTypes.any {
            when (it) {
                "Content:Posts" -> space.canCreate("tip")
                "Content::Questions" -> space.canCreate("poll")
                "Content::Articles" -> space.hasArticleCreationLink() && space.canCreate("article")
                "Content:Events" -> space.hasEventCreationLink() && space.canCreate("event")
                else -> false
            }
        }
    }

    @SuppressLint("WrongConstant")
    fun canCreate(tag: Tag, vararg postTypes: String): Boolean = postTypes.any {
        tag.canCreatePost(it) && this.isMemberOf(tag.id, tag.toSpaceType())
    }

    /**
     * Hosts and moderators may invite even with the member-invites flag off.
     */
    fun canNetworkInvite(): Boolean = Network.current().isFeatureFlagEnabled(FeatureFlag.MEMBER_INVITES) || this.isHostOrModerator()

    // Rebuilds the ambassador levels, poll answers and tracked ID sets from the user data
    fun onDataUpdated()
    {
        if (!isValid)
        {
            return
        }

        // Both levels are reset first, so a user whose level id matches no entry ends with empty
        // levels.
        if (!data.isEmpty && Network.current().isFeatureFlagEnabled(FeatureFlag.AMBASSADOR))
        {
            Timber.d("Refreshing Ambassador Data...")
            val ambassadorLevels = Network.current().ambassadorLevels
            this.currentAmbassadorLevel = AmbassadorLevel.empty()
            this.nextAmbassadorLevel = AmbassadorLevel.empty()
            if (data.ambassadorLevelId > 0)
            {
                // The loop walks levels in network order. Once the current level is found, the
                // next pass takes that entry as the next level and stops. Example: with levels
                // [A(1), B(2), C(3)] and id 2, current is B and next is C. With id 3, next stays
                // empty.
                for (levelData in ambassadorLevels)
                {
                    if (!currentAmbassadorLevel.isEmpty())
                    {
                        nextAmbassadorLevel = AmbassadorLevel(levelData)
                        break
                    }
                    if (levelData.id == data.ambassadorLevelId)
                    {
                        currentAmbassadorLevel = AmbassadorLevel(levelData)
                    }
                }
            }
            else if (ambassadorLevels.isNotEmpty())
            {
                // A user with no level yet works toward the first level in the list.
                this.nextAmbassadorLevel = AmbassadorLevel(ambassadorLevels[0])
            }
        }
        else
        {
            this.currentAmbassadorLevel = AmbassadorLevel.empty()
            this.nextAmbassadorLevel = AmbassadorLevel.empty()
        }

        if (!data.isEmpty)
        {
            Timber.d("Refreshing Poll Data (%s IDs)...", data.answeredPostIds.size)
            // Cleared and rebuilt from the server list, so answers added only through
            // addPollAnswer are dropped unless the server returns them.
            pollAnswers.clear()
            for (pollData in data.answeredPostIds)
            {
                pollAnswers.put(pollData.postId, pollData)
            }
        }

        if (!data.isEmpty)
        {
            val builder = StringBuilder("Refreshing Tracked IDs...\n")
            // The three flex-space sets are always replaced with fresh sets sized to the server
            // lists. The nested also blocks only name the new sets; fill order does not matter.
            trackedIdSets[TRACKED_ID_SET_FLEX_SPACE_MEMBER] =
                LongArraySet.newLongArraySetWithCapacity(data.joinedFlexSpaceIds.size)
                    .also { joined ->
                        trackedIdSets[TRACKED_ID_SET_FLEX_SPACE_MODERATOR] =
                            LongArraySet.newLongArraySetWithCapacity(data.moderatorFlexSpaceIds.size)
                                .also { moderator ->
                                    trackedIdSets[TRACKED_ID_SET_FLEX_SPACE_HOST] =
                                        LongArraySet.newLongArraySetWithCapacity(data.hostFlexSpaceIds.size)
                                            .also { host ->
                                                if (data.hostFlexSpaceIds.isNotEmpty())
                                                {
                                                    builder.append("Found ${data.hostFlexSpaceIds.size} Host FlexSpace IDs\n")
                                                    for (hostFlexSpaceId in data.hostFlexSpaceIds)
                                                    {
                                                        host.add(hostFlexSpaceId)
                                                    }
                                                }

                                                if (data.moderatorFlexSpaceIds.isNotEmpty())
                                                {
                                                    builder.append("Found ${data.moderatorFlexSpaceIds.size} Moderator FlexSpace IDs\n")
                                                    for (moderatorFlexSpaceId in data.moderatorFlexSpaceIds)
                                                    {
                                                        moderator.add(moderatorFlexSpaceId)
                                                    }
                                                }

                                                if (data.joinedFlexSpaceIds.isNotEmpty())
                                                {
                                                    builder.append("Found ${data.joinedFlexSpaceIds.size} Joined FlexSpace IDs\n")
                                                    for (joinedFlexSpaceId in data.joinedFlexSpaceIds)
                                                    {
                                                        joined.add(joinedFlexSpaceId)
                                                    }
                                                }
                                            }
                                }
                    }

            if (data.cheeredPostIds.isNotEmpty())
            {
                builder.append("Found ${data.cheeredPostIds.size} Cheered Post IDs\n")
                trackedIdSets[TRACKED_ID_SET_POST_CHEER] = LongArraySet.newLongArraySet(data.cheeredPostIds)
            }
            if (data.cheeredCommentIds.isNotEmpty())
            {
                builder.append("Found ${data.cheeredCommentIds.size} Cheered Comment IDs\n")
                trackedIdSets[TRACKED_ID_SET_COMMENT_CHEER] = LongArraySet.newLongArraySet(data.cheeredCommentIds)
            }
            if (data.commentedPostIds.isNotEmpty())
            {
                builder.append("Found ${data.commentedPostIds.size} Commented Post IDs\n")
                trackedIdSets[TRACKED_ID_SET_POST_COMMENT] = LongArraySet.newLongArraySet(data.commentedPostIds)
            }
            if (data.repliedCommentIds.isNotEmpty())
            {
                builder.append("Found ${data.repliedCommentIds.size} Replied Comment IDs\n")
                trackedIdSets[TRACKED_ID_SET_COMMENT_REPLY] = LongArraySet.newLongArraySet(data.repliedCommentIds)
            }
            if (data.followedMemberIds.isNotEmpty())
            {
                builder.append("Found ${data.followedMemberIds.size} Followed Member IDs\n")
                trackedIdSets[TRACKED_ID_SET_MEMBER_FOLLOW] = LongArraySet.newLongArraySet(data.followedMemberIds)
            }
            if (data.blacklistedMemberIds.isNotEmpty())
            {
                builder.append("Found ${data.blacklistedMemberIds.size} Blacklisted Member IDs\n")
                trackedIdSets[TRACKED_ID_SET_MEMBER_BLACKLIST] = LongArraySet.newLongArraySet(data.blacklistedMemberIds)
            }
            if (data.savedPostIds.isNotEmpty())
            {
                builder.append("Found ${data.savedPostIds.size} Saved Post IDs\n")
                trackedIdSets[TRACKED_ID_SET_POST_SAVED] = LongArraySet.newLongArraySet(data.savedPostIds)
            }
            Timber.d(builder.toString())
        }

        // Marks or clears the network's new-events state to match the flag from the server.
        val event = Network.current().eventFeature
        if (data.hasNewEvents)
        {
            event.markNewEvents()
        }
        else
        {
            event.clearNewEvents(false)
        }

        // Pushes the server's unread count to NotificationManager and then broadcasts the update.
        NotificationManager.forceSetUnreadNotificationsCount(unreadNotificationCount)
        NotificationManager.broadcastNotificationUpdate()
    }

    /**
     * Listeners run only from refresh; clearDataUpdatedEventListeners removes them all.
     */
    fun addDataUpdatedEventListener(handler: MNAction)
    {
        dataUpdatedListeners.add(handler)
    }

    fun clearDataUpdatedEventListeners()
    {
        dataUpdatedListeners.clear()
    }

    fun getNotificationDeliverySetting(type: String): Boolean
    {
        return if (!hasDirtyNotificationDeliverySetting(type))
        {
            // Without a staged value, the server entry decides, and a missing entry reads as
            // false.
            data.notificationDeliverySettings.firstOrNull { it.id == type }?.value == true
        }
        else
        {
            // first cannot throw here, because hasDirtyNotificationDeliverySetting has just
            // confirmed a matching entry.
            getHashMapList(PARAM_NOTIFICATION_DELIVERY)
                .first { it[ID] == type }[VALUE] as Boolean
        }
    }

    /**
     * Staging a value equal to the saved one removes the key instead, so undoing an edit leaves
     * the user clean. Example: setFirstName("Ann") while data.firstName is "Ann" removes
     * FIRST_NAME from pendingChanges.
     */
    private fun <V : Any> putIfChanged(key: String, newValue: V, currentValue: V)
    {
        if (newValue == currentValue)
        {
            pendingChanges.remove(key)
        }
        else
        {
            pendingChanges[key] = newValue
        }
    }

    fun acceptHostPrivacyPolicy(accepted: Boolean)
    {
        pendingChanges[PARAM_PRIVACY_HOST_POLICY] = accepted
    }

    fun acceptMemberPrivacyPolicy(accepted: Boolean)
    {
        pendingChanges[PARAM_PRIVACY_MEMBER_POLICY] = accepted
    }

    fun clearAmbassadorNewLevelReached()
    {
        // Stages false only when the server value differs. The commit that follows sends every
        // staged change, not just this flag.
        putIfChanged(PARAM_AMBASSADOR_NEW_LEVEL_REACHED, false, data.newAmbassadorLevelReached)
        Timber.d("Updating user $PARAM_AMBASSADOR_NEW_LEVEL_REACHED flag to false")
        commitChanges(MBApplication.getMainActivity(), false, false)
    }

    /**
     * Drops any staged avatar image and stages an empty avatar id in its place.
     */
    fun clearAvatar()
    {
        pendingChanges.remove(PARAM_AVATAR_BITMAP)
        pendingChanges[PARAM_AVATAR_ID] = String.empty()
    }

    fun clearChanges()
    {
        // The bitmaps are recycled first, while the map still holds them. After
        // pendingChanges.clear() they could no longer be reached here.
        clearNewAvatar()
        clearNewBackground()
        pendingChanges.clear()
    }

    fun clearIsNewUser()
    {
        newUser = false
    }

    fun clearLocationData()
    {
        setLocation("")
        setHasGuessedLocation(false)
    }

    fun clearNewAvatar()
    {
        // After recycle the bitmap cannot be drawn, so references taken earlier through newAvatar
        // must not be used again. The same holds for newBackground in clearNewBackground.
        if (pendingChanges.containsKey(PARAM_AVATAR_BITMAP))
        {
            (pendingChanges[PARAM_AVATAR_BITMAP] as Bitmap).recycle()
            pendingChanges.remove(PARAM_AVATAR_BITMAP)
        }
    }

    fun clearNewBackground()
    {
        if (pendingChanges.containsKey(PARAM_BACKGROUND_BITMAP))
        {
            (pendingChanges[PARAM_BACKGROUND_BITMAP] as Bitmap).recycle()
            pendingChanges.remove(PARAM_BACKGROUND_BITMAP)
        }
    }

    fun confirmNewAmbassadorLevelReached()
    {
        // Stages true unconditionally; hasReachedNewAmbassadorLevel reads this staged value before
        // the server's.
        pendingChanges[PARAM_AMBASSADOR_NEW_LEVEL_REACHED] = true
    }

    fun dismissCoachmarkForAutoJoinEnabledFlexSpace()
    {
        // Changes the onboarding data in place, stages a body built from it, then updates the flow
        // that collectors observe.
        data.onboardingData.apply {
            isAutoJoinCoachmarkDismissed = true
            pendingChanges[PARAM_ONBOARDING_DATA] = UserOnboardingBody.create(this)
        }
        autoJoinCoachmarkDismissedState.update { true }
    }

    fun fetchMobileUserAccessToken(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<String>,
        onError: MNConsumer<CommandError>
    )
    {
        NetworkPresenter.getMobileUserAccessToken(
            handler,
            { token -> MNCallback.safeInvoke(onSuccess, token) },
            onError
        )
    }

    fun fetchPersonalLinks(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<ListData<EmbeddedLinkData>>,
        onError: MNConsumer<CommandError>
    )
    {
        NetworkPresenter.getMemberPersonalLinks(
            handler,
            id,
            { links ->
                defaultPersonalLinks = links.data
                MNCallback.safeInvoke(onSuccess, links)
            },
            onError
        )
    }

    fun fetchReferredMembers(
        handler: SubscriptionHandler,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    )
    {
        NetworkPresenter.getReferredMembers(
            handler,
            id,
            Network.current().id,
            page,
            perPage,
            { referredMembers ->
                members = referredMembers.data
                MNCallback.safeInvoke(onSuccess, referredMembers)
            },
            onError
        )
    }

    fun getAmbassadorColor(): MNColor
    {
        val isAmbassador = isAmbassador()
        val isAmbassadorLevelUnset = currentAmbassadorLevel.isEmpty()
        // Non-ambassadors, and ambassadors whose level did not resolve, get the network's
        // ambassador color.
        if (!isAmbassador || isAmbassadorLevelUnset)
        {
            return Network.current().ambassadorColor
        }

        return currentAmbassadorLevel.backgroundColor
    }

    fun getNextAmbassadorLevel(): AmbassadorLevel
    {
        return nextAmbassadorLevel
    }
}
