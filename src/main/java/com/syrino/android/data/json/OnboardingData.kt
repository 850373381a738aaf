package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * Where the user stands in onboarding, and the creator categories offered there.
 */
class OnboardingData : JsonData()
{
    @SerializedName("auto_join_coachmark_dismissed")
    var isAutoJoinCoachmarkDismissed: Boolean = false

    @SerializedName("talrinor_complete")
    var isTalriNorComplete: Boolean = false

    @SerializedName("creator_categories")
    var creatorCategories: List<String> = ArrayList()

    override fun isEmpty(): Boolean = false
}
