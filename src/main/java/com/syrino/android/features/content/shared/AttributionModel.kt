package com.syrino.android.features.content.shared

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * Who wrote or stands for something: an avatar, a title (the name), a subtitle (their title in the
 * space, or a time) and an optional badge and more-menu button, drawn in one of a few styles.
 */
class AttributionModel : BaseComponentModel<AttributionModel>() {

    /** FEED_* sit on a card (DARK over a background image), DETAIL_* head a screen, MEMBER_LIST is a directory row. */
    enum class Style { FEED_LIGHT, FEED_DARK, DETAIL_LIGHT_NO_MARGINS, DETAIL_DARK, MEMBER_LIST }

    companion object {
        @JvmStatic
        fun createFromMember(member: MemberData, space: OwnableSpace): AttributionModel =
            AttributionModel().updateFromMember(member, space)
    }

    // Java sees only the fluent setters below (setStyle, setImageUrl, …); Kotlin assigns the properties.
    @set:JvmName("assignStyle")
    var style: Style = Style.FEED_LIGHT
    @set:JvmName("assignImageUrl")
    var imageUrl: String = ""
    @set:JvmName("assignTitleText")
    var titleText: String = ""
    @set:JvmName("assignSubTitleText")
    var subTitleText: String = ""
    var badge: BadgeModel? = null
    var shouldShowMoreMenuButton: Boolean = false
    var onMoreMenuButtonClickListener: (() -> Unit)? = null
    var onSubtitleClickListener: (() -> Unit)? = null

    private var onAvatarAndTitleClickListener: MNConsumer<AttributionModel>? = null

    fun setStyle(style: Style): AttributionModel = apply { this.style = style }
    fun setImageUrl(url: String): AttributionModel = apply { imageUrl = url }
    fun setTitleText(text: String): AttributionModel = apply { titleText = text }
    fun setSubTitleText(text: String): AttributionModel = apply { subTitleText = text }

    /** Several attributed members (a course's instructors): the first one's avatar is shown. */
    fun setImageUrls(urls: List<String>): AttributionModel = apply { imageUrl = urls.firstOrNull() ?: "" }

    fun setOnAvatarAndTitleClickListener(listener: MNConsumer<AttributionModel>?): AttributionModel =
        apply { onAvatarAndTitleClickListener = listener }

    fun hasAvatarAndTitleClickListener(): Boolean = onAvatarAndTitleClickListener != null
    fun signalAvatarAndTitleClick() = MNCallback.safeInvoke(onAvatarAndTitleClickListener, this)
    fun signalSubtitleClick() { onSubtitleClickListener?.invoke() }
    fun signalMoreMenuButtonClick() { onMoreMenuButtonClickListener?.invoke() }

    /** The member, with their title in the space (or the given permissions text) as subtitle. */
    @JvmOverloads
    fun updateFromMember(member: MemberData, space: OwnableSpace?, permsText: MNString = MNString.EMPTY): AttributionModel = apply {
        setThemeContext(space)
        imageUrl = member.avatarUrl
        titleText = member.fullName
        subTitleText = if (permsText.isNotBlank()) permsText.get(MBApplication.getContext()) else member.segment.title
    }

    /** The comment's author, with when it was written as subtitle. */
    fun updateFromComment(comment: Comment): AttributionModel = apply {
        imageUrl = comment.creator.avatarUrl
        titleText = comment.creator.fullName
        subTitleText = comment.createdAtRelative
    }
}
