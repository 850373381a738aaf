/*
 * Holds a full space as Gson fills it from the server's JSON, on top of the ownable-space fields
 * it inherits. Every field is a @JvmField with an initializer, so Java reads and writes it
 * directly, and a key the JSON leaves out keeps its default. Ids default to -1, text to empty
 * strings, maps and lists to new empty ones, nested objects to new empty instances, and the video
 * trigger to 90. Roles and course parts each get their own SiloData.
 */
package com.syrino.android.features.midetec.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.SiloData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.space.OwnableSpaceData

/**
 * A space of the network (a "flex space") as the server sends it: its look, its collection and
 * place in it, the user's role and membership, its own names for member roles, its plan, and the
 * pages (event page, space page) it holds.
 */
open class FlexSpaceData : OwnableSpaceData() {
    /**
     * -1 stays when the JSON carries no collection id; position is only read together with the
     * collection.
     */
    @SerializedName("collection_id") @JvmField var collectionId: Long = -1L
    @SerializedName("position") @JvmField var position: Int = 0
    @SerializedName("subtitle") @JvmField var subtitle: String = ""
    @SerializedName("location") @JvmField var location: String = ""
    @SerializedName("company_url") @JvmField var companyUrl: String = ""
    @SerializedName("ambassador_link") @JvmField var ambassadorLink: String = ""
    @SerializedName("header_image_url") @JvmField var headerImageUrl: String = ""
    /**
     * A new HeaderVideoData rather than null, so readers get an object even when the key is
     * absent.
     */
    @SerializedName("header_video") @JvmField var headerVideo: HeaderVideoData = HeaderVideoData()
    /**
     * Each dark-mode and banner variant has its own URL, left empty when the server sends none.
     */
    @SerializedName("avatar_dark_mode_url") @JvmField var avatarDarkModeUrl: String = ""
    @SerializedName("background_image_banner_url") @JvmField var backgroundImageBannerUrl: String = ""
    @SerializedName("background_image_banner_fixed_ratio_url") @JvmField var backgroundImageBannerFixedRatioUrl: String = ""
    @SerializedName("brand_banner_on_color_url") @JvmField var brandBannerOnColorUrl: String = ""
    @SerializedName("brand_banner_dark_mode_url") @JvmField var brandBannerDarkModeUrl: String = ""
    @SerializedName("attribution_display_name") @JvmField var attributionDisplayName: String = ""
    /**
     * Each silo initializer runs per instance, so two spaces never share a SiloData object.
     */
    @SerializedName("host_silo") @JvmField var hostSilo: SiloData = SiloData()
    @SerializedName("moderator_silo") @JvmField var moderatorSilo: SiloData = SiloData()
    @SerializedName("contributor_silo") @JvmField var contributorSilo: SiloData = SiloData()
    @SerializedName("host_count") @JvmField var hostCount: Int = 0
    /**
     * These flags give the user's standing in this space as the server reported it, and default to
     * false when absent.
     */
    @SerializedName("is_member") @JvmField var isMember: Boolean = false
    @SerializedName("is_host") @JvmField var isHost: Boolean = false
    @SerializedName("is_moderator") @JvmField var isModerator: Boolean = false
    @SerializedName("receive_notification") @JvmField var receiveNotification: Boolean = false
    @SerializedName("has_pending_invite_request") @JvmField var hasPendingInviteRequest: Boolean = false
    /**
     * The suggested plan is read with the two bundle strings below, which stay empty when there is
     * no bundle.
     */
    @SerializedName("suggested_plan") @JvmField var suggestedPlan: PlanData = PlanData()
    @SerializedName("suggested_plan_bundle_plan_type") @JvmField var suggestedPlanBundlePlanType: String = ""
    @SerializedName("suggested_plan_bundle_type") @JvmField var suggestedPlanBundleType: String = ""
    /**
     * Maps a feature name to whether it is on; a feature the server omits is absent from the map
     * rather than stored as false.
     */
    @SerializedName("enabled_features") @JvmField var enabledFeatures: MutableMap<String, Boolean> = HashMap()
    @SerializedName("settings_link") @JvmField var settingsLink: String = ""
    @SerializedName("settings_members_link") @JvmField var settingsMembersLink: String = ""
    @SerializedName("invite_link") @JvmField var inviteLink: String = ""
    @SerializedName("calendar_link") @JvmField var calendarLink: String = ""
    /**
     * The ids are kept as strings, as the JSON sends them.
     */
    @SerializedName("last_seen_feed_ids") @JvmField var lastSeenFeedIds: MutableList<String> = ArrayList()
    /**
     * Both pages default to empty PostData objects, never null.
     */
    @SerializedName("event_page") @JvmField var eventPage: PostData = PostData()
    @SerializedName("space_page") @JvmField var spacePage: PostData = PostData()
    @SerializedName("overview_id") @JvmField var overviewId: Long = -1L
    /**
     * Defaults to 90 when the JSON omits it.
     */
    @SerializedName("video_completion_trigger_percent") @JvmField var videoCompletionTriggerPercent: Int = 90
    /**
     * The five course silos are kept apart from the three role silos above, each with its own
     * SiloData.
     */
    @SerializedName("course_content_silo") @JvmField var courseContentSilo: SiloData = SiloData()
    @SerializedName("instructor_silo") @JvmField var instructorSilo: SiloData = SiloData()
    @SerializedName("lesson_silo") @JvmField var lessonSilo: SiloData = SiloData()
    @SerializedName("section_silo") @JvmField var sectionSilo: SiloData = SiloData()
    @SerializedName("student_silo") @JvmField var studentSilo: SiloData = SiloData()
}
