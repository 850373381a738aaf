/*
 * Holds the remote configuration parsed from JSON as nullable strings, numeric limits, flags and
 * two nested objects; callers read the fields directly after parsing.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The app's remote configuration: links, keys, limits and intervals.
 */
class AppConfigData : JsonData()
{
    /**
     * Each link and key stays null when the server leaves it out, so readers must handle null
     * rather than an empty string.
     */
    @SerializedName("boot_message") var bootMessage: String? = null
    @SerializedName("maintenance_message_url") var maintenanceMessageUrl: String? = null
    @SerializedName("help_page_link") var helpPageLink: String? = null
    @SerializedName("privacy_policy_link") var privacyPolicyLink: String? = null
    @SerializedName("report_problem_link") var reportProblemLink: String? = null
    @SerializedName("terms_of_use_link") var termsOfUseLink: String? = null
    @SerializedName("subscription_apple_manage_link") var subscriptionAppleManageLink: String? = null
    @SerializedName("native_video_faq_link") var nativeVideoFaqLink: String? = null
    @SerializedName("analytics_key") var analyticsKey: String? = null
    @SerializedName("youtube_api_key") var youtubeApiKey: String? = null
    @SerializedName("zoom_sdk_key") var zoomSdkKey: String? = null
    @SerializedName("zoom_sdk_secret") var zoomSdkSecret: String? = null
    @SerializedName("jira_auth_email") var jiraAuthEmail: String? = null
    @SerializedName("jira_auth_key") var jiraAuthKey: String? = null
    @SerializedName("gif_provider_name") var gifProviderName: String? = null
    /**
     * The two aspect-ratio bounds default to 0 when absent, so a missing pair reads as a zero
     * range.
     */
    @SerializedName("minimum_image_cropping_aspect_ratio") var minimumImageCroppingAspectRatio: Float = 0f
    @SerializedName("maximum_image_cropping_aspect_ratio") var maximumImageCroppingAspectRatio: Float = 0f
    /**
     * Every Int limit from here through the saved-network count defaults to 0 when its key is
     * missing.
     */
    @SerializedName("max_personal_links") var maxPersonalLinks: Int = 0
    @SerializedName("minimum_password_length") var minimumPasswordLength: Int = 0
    @SerializedName("video_processing_progress_cap") var videoProcessingProgressCap: Int = 0
    @SerializedName("last_seen_feed_ids_cap") var lastSeenFeedIdsCap: Int = 0
    @SerializedName("search_page_size") var searchPageSize: Int = 0
    @SerializedName("gif_page_size") var gifPageSize: Int = 0
    @SerializedName("chat_page_size") var chatPageSize: Int = 0
    @SerializedName("highlighted_hashtag_page_size") var highlightedHashtagPageSize: Int = 0
    @SerializedName("maximum_live_title_length") var maximumLiveTitleLength: Int = 0
    @SerializedName("maximum_choice_text_length") var maximumChoiceTextLength: Int = 0
    @SerializedName("maximum_announcement_length") var maximumAnnouncementLength: Int = 0
    @SerializedName("maximum_saved_networks") var maximumSavedNetworks: Int = 0
    /**
     * The Long intervals and sizes carry their unit only in the JSON key, such as seconds or
     * minutes; those without one name no unit here.
     */
    @SerializedName("chat_separator_seconds") var chatSeparatorSeconds: Long = 0L
    @SerializedName("event_indicator_fetch_time_to_live_minutes") var eventIndicatorFetchTimeToLiveMinutes: Long = 0L
    @SerializedName("new_activity_throttle_seconds") var newActivityThrottleSeconds: Long = 0L
    @SerializedName("past_due_reminder_throttle") var pastDueReminderThrottle: Long = 0L
    @SerializedName("video_progress_frequency") var videoProgressFrequency: Long = 0L
    @SerializedName("feed_stale_interval_minutes") var feedStaleIntervalMinutes: Long = 0L
    @SerializedName("countdown_internal_seconds") var countdownInternalSeconds: Long = 0L
    @SerializedName("maximum_file_size") var maximumFileSize: Long = 0L
    /**
     * Both flags are false unless the server sends true.
     */
    @SerializedName("enable_bug_reporter") var enableBugReporter: Boolean = false
    @SerializedName("strict_privacy") var strictPrivacy: Boolean = false
    /**
     * Null when absent; the map is keyed by the server's strings for external event types, each
     * with its name and icon.
     */
    @SerializedName("impression_data") var impressionData: ImpressionData? = null
    @SerializedName("external_event_types") var externalEventTypes: Map<String, ExternalEventTypeData>? = null

    /**
     * Never empty, so a configuration with every key missing still passes an isEmpty check and
     * keeps all the defaults above.
     */
    override fun isEmpty(): Boolean = false
}
