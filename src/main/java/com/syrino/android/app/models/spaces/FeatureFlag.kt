/*
 * Lists the feature switches a space can enable, each paired with the string held in fieldName.
 * Callers pass these constants to FeatureFlagContainer instead of raw strings.
 */
package com.syrino.android.app.models.spaces

/**
 * Renaming a constant leaves its fieldName unchanged, but editing a fieldName string changes the
 * key it matches. Some keys carry a suffix after a colon, and the whole string, suffix included,
 * is the key.
 */
enum class FeatureFlag(val fieldName: String) {
    LOCATION("location"),
    ANDROID_READ_ONLY_DIGITAL_PLANS("android_read_only_digital_plans"),
    FORCE_STRICT_PRIVACY("force_strict_privacy"),

    /**
     * General
     */
    POSTS("posts"),
    ARTICLES("articles"),
    POLLS("polls"),
    EVENTS("events"),
    MEMBER_POST_CREATION("member_post_creation"),
    MEMBER_ARTICLE_CREATION("member_article_creation"),
    MEMBER_POLL_CREATION("member_poll_creation"),
    MEMBER_EVENT_CREATION("member_event_creation"),
    AMBASSADOR("ambassador"),
    MEMBER_INVITES("member_invites"),
    SEGMENTS("segments"),
    FEED("feed"),
    CONTENT_PREVIEW("content_preview"),

    /**
     * Payments
     */
    TAX_ENABLED("tax_enabled"),
    TAX_INCLUSIVE("tax_inclusive"),
    REQUIRE_MEMBER_BILLING_ADDRESS("require_member_billing_address"),
    ADVANCED_BRANDING("advanced_branding"),

    /**
     * Chat
     */
    CHAT("chat"),
    GROUP_CHAT("group_chat"),
    CONVERSATION_MUTING("conversation_muting"),
    PRIVATE_CHAT("private_chat"),
    INDIVIDUAL_PRIVATE_CHAT_CONTROL("individual_private_chat_control"),

    /**
     * Posts
     */
    RENDER_BETTER_EMBEDDED_LINKS("render_better_embedded_links:general"),
    GIF_PICKER("gif_picker"),
    POST_NATIVE_VIDEO("post_native_video"),
    MODERATOR_NATIVE_VIDEO_CREATION("moderator_native_video_creation"),
    MEMBER_NATIVE_VIDEO_CREATION("member_native_video_creation"),

    /**
     * Polls
     */
    PUBLIC_ANSWERS_MULTIPLE_CHOICE("public_answers_multiple_choice"),
    AUTOJOIN_SPACE("autojoin_space"),
    PROMOTED_SPACE("promoted_space"),
    COURSE_CONTENT("course_content"),
    WELCOME_CHECKLIST("welcome_checklist"),

    /**
     * The key is 'hashtags:general', not 'hashtags'.
     */
    HASHTAGS("hashtags:general"),

    MODERATOR_LIVE_STREAM_CREATION("moderator_live_stream_creation"),
    SPACE_HOST_LIVE_STREAM_CREATION("space_host_live_stream_creation"),
    SPACE_MODERATOR_LIVE_STREAM_CREATION("space_moderator_live_stream_creation"),

    /**
     * The constant is spelled TOKENGATING, but the key is 'web3_token_gating' with a ':general_2'
     * suffix.
     */
    WEB3_TOKENGATING("web3_token_gating:general_2"),
    LIVE_SPACE_ATTENDEES("live_space_attendees:alpha"),
    MULTISPEAKER("multispeaker:build"),
    DARK_MODE_BRAND_ASSETS("dark_mode_brand_assets:general"),
    HASHTAB_MOBILE("hashtab_mobile:general"),
    /**
     * The constant name EVENT_PAGE differs from its key, 'single_event_feature:build'.
     */
    EVENT_PAGE("single_event_feature:build")
}
