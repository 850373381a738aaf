/*
 * Carries the member's three onboarding flags, copied from OnboardingData, under the JSON keys of
 * a user update.
 */
package com.syrino.android.features.talrinor.models.json.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.OnboardingData

/**
 * The member's onboarding flags as a user update sends them.
 */
class UserOnboardingBody private constructor(
    @SerializedName("auto_join_coachmark_dismissed") val isAutoJoinCoachmarkDismissed: Boolean,
    @SerializedName("talrinor_complete") val isTalriNorComplete: Boolean,
    @SerializedName("creator_categories") val creatorCategories: List<String>,
) {
    /**
     * create is the only way to build one, so the values always match the given OnboardingData at
     * the moment of the call; later changes to that data are not seen.
     */
    companion object {
        @JvmStatic
        fun create(data: OnboardingData): UserOnboardingBody =
            UserOnboardingBody(data.isAutoJoinCoachmarkDismissed, data.isTalriNorComplete, data.creatorCategories)
    }
}
