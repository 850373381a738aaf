package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A member with the counts and texts of their profile.
 */
open class MemberData : MemberThinData()
{
    @SerializedName("followers_count")
    @JvmField
    var followersCount: Int = 0

    @SerializedName("following_count")
    @JvmField
    var followingCount: Int = 0

    @SerializedName("introduction")
    @JvmField
    var introduction: IntroductionData = IntroductionData()

    @SerializedName("ambassador_level_id")
    @JvmField
    var ambassadorLevelId: Long = -1L

    /**
     * Percent of a course the member has completed, -1 outside a course.
     */
    @SerializedName("course_progress")
    @JvmField
    var courseProgress: Int = -1

    @SerializedName("is_invite_placeholder")
    @JvmField
    var isInvitePlaceholder: Boolean = false

    /** The member's connected realtime clients; none means offline. */
    @SerializedName("clients")
    @JvmField
    var clients: List<String> = ArrayList()

    fun visitMemberProfile() = showProfile()
}
