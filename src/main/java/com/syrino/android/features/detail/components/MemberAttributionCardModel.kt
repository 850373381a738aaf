package com.syrino.android.features.detail.components

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The member a post or lesson credits, at the end of its detail: avatar, name, their title in the
 * space (segment) and whether the current member follows them.
 */
class MemberAttributionCardModel : BaseComponentModel<MemberAttributionCardModel>() {

    var memberObject: MemberData = MemberData()
        private set
    var segment: String = ""
        private set
    var isFollowing: Boolean = false
        private set

    /** The current member sees no follow button on their own card. */
    val canFollow: Boolean get() = memberObject.id > 0 && memberObject.id != User.current().id

    fun updateFromMember(member: MemberData, space: OwnableSpace?): MemberAttributionCardModel = apply {
        memberObject = member
        setThemeContext(space)
        segment = member.segment.title
        isFollowing = User.current().hasFollowedMember(member)
    }

    fun setSegment(segment: String): MemberAttributionCardModel = apply { this.segment = segment }

    fun setFollowing(following: Boolean): MemberAttributionCardModel = apply { isFollowing = following }
}
