/*
 * Extends the ownable-space fields with what the server sends about a network: links, branding
 * images, silo names, single sign-on settings, plan and billing data, keys and the ambassador
 * program. Every field is a public @JvmField, so Java callers read and write it directly without
 * accessors. Gson fills each field from the key in its annotation. A key missing from the response
 * leaves the default, so strings read as empty, counts as 0, flags as false and collections as
 * empty. The class adds no isEmpty of its own, so emptiness still comes from the space id
 * inherited from SpaceData.
 */
package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.AmbassadorLevelData
import com.syrino.android.data.json.CustomLinkData
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.finance.PlanData

/**
 * A network (community) as the server sends it.
 */
open class NetworkData : OwnableSpaceData()
{
    @SerializedName("location") @JvmField var location: String = ""
    @SerializedName("subtitle") @JvmField var subtitle: String = ""
    @SerializedName("ambassador_link") @JvmField var ambassadorLink: String = ""
    @SerializedName("brand_banner_on_color_url") @JvmField var brandBannerOnColorUrl: String = ""
    @SerializedName("brand_banner_dark_mode_url") @JvmField var brandBannerDarkModeUrl: String = ""
    @SerializedName("company_url") @JvmField var companyUrl: String = ""
    /**
     * A missing count reads as 0, the same as a network with no hosts.
     */
    @SerializedName("host_count") @JvmField var hostCount: Int = 0
    @SerializedName("header_image_url") @JvmField var headerImageUrl: String = ""
    @SerializedName("avatar_dark_mode_url") @JvmField var avatarDarkModeUrl: String = ""
    @SerializedName("settings_link") @JvmField var settingsLink: String = ""
    @SerializedName("settings_members_link") @JvmField var settingsMembersLink: String = ""
    @SerializedName("calendar_link") @JvmField var calendarLink: String = ""
    @SerializedName("event_creation_link") @JvmField var eventCreationLink: String = ""
    @SerializedName("article_creation_link") @JvmField var articleCreationLink: String = ""
    @SerializedName("network_link") @JvmField var networkLink: String = ""
    @SerializedName("invite_link") @JvmField var inviteLink: String = ""
    @SerializedName("add_space_link") @JvmField var addSpaceLink: String = ""
    @SerializedName("background_image_banner_url") @JvmField var backgroundImageBannerUrl: String = ""
    @SerializedName("background_image_banner_fixed_ratio_url") @JvmField var backgroundImageBannerFixedRatioUrl: String = ""
    /**
     * False when the key is absent, so a response without it leaves going live off.
     */
    @SerializedName("can_current_user_go_live") @JvmField var canCurrentUserGoLive: Boolean = false
    /**
     * The single silo names; siloNames and siloPluralNames below hold names by key.
     */
    @SerializedName("host_silo_name") @JvmField var hostSiloName: String = ""
    @SerializedName("moderator_silo_name") @JvmField var moderatorSiloName: String = ""
    @SerializedName("contributor_silo_name") @JvmField var contributorSiloName: String = ""
    @SerializedName("segment_silo_name") @JvmField var segmentSiloName: String = ""
    @SerializedName("attribution_display_name") @JvmField var attributionDisplayName: String = ""
    /**
     * An absent header video is an empty HeaderVideoData object rather than null, so its fields
     * can be read without a null check.
     */
    @SerializedName("header_video") @JvmField var headerVideo: HeaderVideoData = HeaderVideoData()
    @SerializedName("is_paid") @JvmField var isPaid: Boolean = false
    /**
     * An empty PlanData object, not null, when the response names no plan.
     */
    @SerializedName("suggested_plan") @JvmField var suggestedPlan: PlanData = PlanData()
    @SerializedName("suggested_plan_bundle_plan_type") @JvmField var suggestedPlanBundlePlanType: String = ""
    @SerializedName("suggested_plan_bundle_type") @JvmField var suggestedPlanBundleType: String = ""
    /**
     * Feature name to on or off; a lookup of a feature missing from the map gives null in Kotlin,
     * so callers pick the default for absent features.
     */
    @SerializedName("enabled_features") @JvmField var enabledFeatures: MutableMap<String, Boolean> = HashMap()
    @SerializedName("channel_name") @JvmField var channelName: String = ""
    @SerializedName("presence_channel_name") @JvmField var presenceChannelName: String = ""
    /**
     * The sso_* fields below describe the network's single sign-on setup and keep their empty or
     * false defaults when the server leaves them out.
     */
    @SerializedName("is_sso") @JvmField var isSSO: Boolean = false
    @SerializedName("sso_mini_bio_locked") @JvmField var ssoMiniBioLocked: Boolean = false
    @SerializedName("sso_avatar_locked") @JvmField var ssoAvatarLocked: Boolean = false
    @SerializedName("sso_name") @JvmField var ssoName: String = ""
    @SerializedName("sso_use_internal_browser") @JvmField var ssoUseInternalBrowser: Boolean = false
    @SerializedName("sso_registration_url") @JvmField var ssoRegistrationUrl: String = ""
    @SerializedName("sso_authentication_url") @JvmField var ssoAuthenticationUrl: String = ""
    @SerializedName("top_members_enabled") @JvmField var topMembersEnabled: Boolean = false
    @SerializedName("can_upgrade_billing_plan") @JvmField var canUpgradeBillingPlan: Boolean = false
    @SerializedName("stripe_api_key") @JvmField var stripeApiKey: String = ""
    @SerializedName("customer_analytics_key") @JvmField var customerAnalyticsKey: String = ""
    /**
     * -1 marks no default space, the same unset-id convention that SpaceData uses for its ids.
     */
    @SerializedName("default_space_id") @JvmField var defaultSpaceId: Long = -1L
    @SerializedName("ambassador_image_url") @JvmField var ambassadorImageUrl: String = ""
    @SerializedName("ambassador_program_title") @JvmField var ambassadorProgramTitle: String = ""
    @SerializedName("ambassador_program_description") @JvmField var ambassadorProgramDescription: String = ""
    @SerializedName("manage_zoom_url") @JvmField var manageZoomUrl: String = ""
    @SerializedName("grey_avatar_url") @JvmField var greyAvatarUrl: String = ""
    @SerializedName("grey_dark_avatar_url") @JvmField var greyDarkAvatarUrl: String = ""
    @SerializedName("external_terms_name") @JvmField var externalTermsName: String = ""
    @SerializedName("external_terms_url") @JvmField var externalTermsUrl: String = ""
    @SerializedName("has_bundles") @JvmField var hasBundles: Boolean = false
    @SerializedName("has_free_bundles") @JvmField var hasFreeBundles: Boolean = false
    @SerializedName("purpose") @JvmField var purpose: String = ""
    /**
     * Declared as read-only Map, so Kotlin callers cannot add entries; Gson sets the whole map
     * when it parses.
     */
    @SerializedName("silo_names") @JvmField var siloNames: Map<String, String> = HashMap()
    @SerializedName("silo_plural_names") @JvmField var siloPluralNames: Map<String, String> = HashMap()
    @SerializedName("settings_links") @JvmField var settingsLinks: Map<String, String> = HashMap()
    @SerializedName("ambassador_levels") @JvmField var ambassadorLevels: List<AmbassadorLevelData> = ArrayList()
    @SerializedName("ambassador_color") @JvmField var ambassadorColor: String = ""
    @SerializedName("custom_links") @JvmField var customLinks: List<CustomLinkData> = ArrayList()
}
