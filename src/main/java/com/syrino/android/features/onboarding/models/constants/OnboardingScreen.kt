package com.syrino.android.features.onboarding.models.constants

/**
 * The screens of the onboarding flow. Strategies push these onto their screen stacks, and the
 * onboarding container shows the fragment of the current one.
 */
enum class OnboardingScreen {
    NONE,
    EXIT,
    SPLASH,
    CHOOSER,
    NETWORK_DISCOVERY,
    NETWORK_SEARCH,
    NETWORK_CATEGORY,
    NETWORK_NAME,
    NETWORK_LIST_PROMPT,
    NETWORK_LIST_SENDING,
    ALERT_NETWORK_LIST,
    SIGN_IN,
    SIGN_UP,
    SIGN_UP_FACEBOOK,
    SIGN_BACK_IN,
    SOCIAL_AUTH_FACEBOOK,
    SOCIAL_AUTH_GOOGLE,
    SOCIAL_AUTH_LINKEDIN,
    SSO_AUTH,
    FORGOT_PASSWORD_PROMPT,
    FORGOT_PASSWORD_SENDING,
    ALERT_FORGOT_PASSWORD_SENT,
    PROFILE_PHOTO,
    ACCOUNT_MANAGEMENT,
    ALERT_DELETE_ACCOUNT,
    SCREENING_QUESTIONS,
    ALERT_PENDING_APPROVAL,
    MEMBERSHIP_STATUS,
    PLAN_SELECTION,
    PAYMENT_CONFIRMATION,
    PAYMENT_SUCCESS,
    WALLET_SELECTION,
    WALLET_CONFIRMATION,
    SHARE_LOCATION,
    RAISE_CURTAIN,
}
