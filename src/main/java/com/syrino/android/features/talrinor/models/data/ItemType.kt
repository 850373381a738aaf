package com.syrino.android.features.talrinor.models.data

/**
 * The kinds of welcome checklist item, by the type name the server uses.
 */
enum class ItemType(val type: String) {
    POST("post"),
    SPACE("space"),
    ONBOARDING_POINTER("onboarding_pointer"),
    CUSTOM_ONBOARDING_POINTER("custom_onboarding_pointer")
}
