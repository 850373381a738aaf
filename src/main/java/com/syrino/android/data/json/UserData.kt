/*
 * Holds the signed-in user's full server record on top of the inherited member profile: account
 * details, unread and referral counts, ambassador messages, subscription and payment flags,
 * notification settings, and lists of ids the user has acted on. Gson fills each field by its
 * serialized key, and every field starts with an empty, zero or false value, so a key the server
 * leaves out keeps that value. The map keys arrive as JSON object names, which Gson parses into
 * Long ids. The three maps are declared mutable, so entries can be changed in place. The LongArray
 * fields have a fixed length, so adding an id means assigning a new array.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The signed-in user as the server sends them: the member's profile plus their session state.
 */
class UserData : MemberData()
{
    @SerializedName("email")
    var email: String = ""

    @SerializedName("time_zone")
    var timeZone: String = ""

    /**
     * Latitude and longitude both default to 0.0 when missing, which is also a real coordinate, so
     * the pair alone cannot tell an absent location from one at 0,0.
     */
    @SerializedName("latitude")
    var latitude: Double = 0.0

    @SerializedName("longitude")
    var longitude: Double = 0.0

    @SerializedName("updated_at")
    var updatedAt: String = ""

    @SerializedName("channel_name")
    var channelName: String = ""

    @SerializedName("new_user_token")
    var newUserToken: String = ""

    @SerializedName("sso_profile_url")
    var ssoProfileUrl: String = ""

    @SerializedName("sync_calendar_link")
    var syncCalendarLink: String = ""

    @SerializedName("sync_my_calendar_link")
    var syncMyCalendarLink: String = ""

    @SerializedName("greeting_popup_url")
    var greetingPopupUrl: String = ""

    @SerializedName("greeting_popup_delay")
    var greetingPopupDelay: Long = 0L

    /**
     * The unread counts start at 0 and hold only what the server last sent; nothing in this class
     * changes them.
     */
    @SerializedName("unread_chat_count")
    var unreadChatCount: Int = 0

    @SerializedName("unread_notification_count")
    var unreadNotificationCount: Int = 0

    @SerializedName("referral_count")
    var referralCount: Int = 0

    @SerializedName("referral_link")
    var referralLink: String = ""

    /**
     * Each entry is one achieved level as AmbassadorCollectRewardData; an absent key leaves an
     * empty list rather than null.
     */
    @SerializedName("ambassador_achieved_levels")
    var ambassadorAchievedLevels: List<AmbassadorCollectRewardData> = ArrayList()

    @SerializedName("ambassador_congrats_message")
    var ambassadorCongratsMessage: String = ""

    @SerializedName("ambassador_host_message")
    var ambassadorHostMessage: String = ""

    @SerializedName("ambassador_status_message")
    var ambassadorStatusMessage: String = ""

    @SerializedName("new_ambassador_level_reached")
    var newAmbassadorLevelReached: Boolean = false

    @SerializedName("is_member")
    var isMember: Boolean = false

    @SerializedName("is_banned")
    var isBanned: Boolean = false

    @SerializedName("is_removed")
    var isRemoved: Boolean = false

    @SerializedName("is_blacklisted")
    var isBlacklisted: Boolean = false

    @SerializedName("is_default_avatar")
    var isDefaultAvatar: Boolean = false

    @SerializedName("privacy_host_accepted")
    var privacyHostAccepted: Boolean = false

    @SerializedName("privacy_member_accepted")
    var privacyMemberAccepted: Boolean = false

    @SerializedName("prompt_for_review")
    var promptForReview: Boolean = false

    @SerializedName("has_new_events")
    var hasNewEvents: Boolean = false

    @SerializedName("needs_to_pay")
    var needsToPay: Boolean = false

    @SerializedName("needs_payment_authorization")
    var needsPaymentAuthorization: Boolean = false

    @SerializedName("has_ongoing_subscription")
    var hasOngoingSubscription: Boolean = false

    @SerializedName("has_past_due_subscription")
    var hasPastDueSubscription: Boolean = false

    @SerializedName("next_past_due_subscription_platform")
    var nextPastDueSubscriptionPlatform: String = ""

    @SerializedName("has_active_apple_subscription")
    var hasActiveAppleSubscription: Boolean = false

    @SerializedName("has_canceling_network_subscription")
    var hasCancelingNetworkSubscription: Boolean = false

    /**
     * The end date stays the raw string the server sent; nothing here parses it, so an empty value
     * means the key was missing or blank.
     */
    @SerializedName("canceling_network_subscription_end_date")
    var cancelingNetworkSubscriptionEndDate: String = ""

    /**
     * Defaults to a fresh OnboardingData, so code reading onboarding fields gets an object even
     * when the payload has no onboarding key.
     */
    @SerializedName("onboarding")
    var onboardingData: OnboardingData = OnboardingData()

    @SerializedName("last_seen_feed_ids")
    var lastSeenFeedIds: List<String> = ArrayList()

    @SerializedName("notification_settings")
    var notificationSettings: List<NotificationSettingsData> = ArrayList()

    @SerializedName("notification_delivery_settings")
    var notificationDeliverySettings: List<NotificationSettingsData> = ArrayList()

    /** RSVP response by event id. */
    @SerializedName("rsvps")
    var rsvpsMap: MutableMap<Long, String> = HashMap()

    /** RSVP response by event instance id. */
    @SerializedName("rsvps_instances")
    var rsvpsInstanceMap: MutableMap<Long, String> = HashMap()

    /** Blacklist reason by post id. */
    @SerializedName("blacklisted_posts")
    var blacklistedPostsMap: MutableMap<Long, String> = HashMap()

    /**
     * Holds one UserPollData per answered poll, each pairing a post id with the chosen choice ids,
     * rather than bare ids.
     */
    @SerializedName("answered_posts")
    var answeredPostIds: List<UserPollData> = ArrayList()

    /**
     * Each id array starts with length 0; checking whether an id is in one scans it element by
     * element, and adding an id means assigning a new, longer array.
     */
    @SerializedName("cheered_post_ids")
    var cheeredPostIds: LongArray = LongArray(0)

    @SerializedName("cheered_comment_ids")
    var cheeredCommentIds: LongArray = LongArray(0)

    @SerializedName("commented_post_ids")
    var commentedPostIds: LongArray = LongArray(0)

    @SerializedName("replied_comment_ids")
    var repliedCommentIds: LongArray = LongArray(0)

    @SerializedName("followed_member_ids")
    var followedMemberIds: LongArray = LongArray(0)

    @SerializedName("blacklisted_member_ids")
    var blacklistedMemberIds: LongArray = LongArray(0)

    @SerializedName("saved_post_ids")
    var savedPostIds: LongArray = LongArray(0)

    @SerializedName("joined_flex_space_ids")
    var joinedFlexSpaceIds: LongArray = LongArray(0)

    @SerializedName("moderator_flex_space_ids")
    var moderatorFlexSpaceIds: LongArray = LongArray(0)

    @SerializedName("host_flex_space_ids")
    var hostFlexSpaceIds: LongArray = LongArray(0)

    @SerializedName("subscribed_space_ids")
    var subscribedSpaceIds: LongArray = LongArray(0)

    @SerializedName("subscribed_free_space_ids")
    var subscribedFreeSpaceIds: LongArray = LongArray(0)

    @SerializedName("subscribed_bundle_ids")
    var subscribedBundleIds: LongArray = LongArray(0)

    @SerializedName("purchased_space_ids")
    var purchasedSpaceIds: LongArray = LongArray(0)

    @SerializedName("purchased_bundle_ids")
    var purchasedBundleIds: LongArray = LongArray(0)

    @SerializedName("previously_bought_bundle_ids")
    var previouslyBoughtBundleIds: LongArray = LongArray(0)

    @SerializedName("purchased_token_gated_bundle_space_ids")
    var purchasedTokenGatedBundleSpaceIds: LongArray = LongArray(0)

    /**
     * These past-due space ids are separate from hasPastDueSubscription; the flag and this array
     * come from different keys, and nothing here keeps them in step.
     */
    @SerializedName("past_due_space_ids")
    var pastDueSpaceIds: LongArray = LongArray(0)
}
