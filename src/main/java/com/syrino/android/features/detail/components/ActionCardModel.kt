package com.syrino.android.features.detail.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.SiloData
import com.syrino.android.features.course.CourseHelper
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A card that asks for one action (e.g. completing a lesson): a title, a subtitle, an optional
 * picture, a button with text or an image, and a divider under it. The card's click handler is
 * the action.
 */
class ActionCardModel : BaseComponentModel<ActionCardModel>() {

    var titleText: MNString = MNString.EMPTY
        private set
    var subTitleText: MNString = MNString.EMPTY
        private set
    var buttonText: MNString = MNString.EMPTY
        private set
    @DrawableRes
    var buttonImageResId: Int = 0
        private set
    @DrawableRes
    var pictureResId: Int = 0
        private set
    var hasButton: Boolean = true
        private set
    var hasDivider: Boolean = false
        private set

    fun setTitleText(text: MNString): ActionCardModel = apply { titleText = text }
    fun setTitleText(@StringRes resId: Int): ActionCardModel = apply { titleText = MNString.fromStringRes(resId) }
    fun setSubTitleText(text: MNString): ActionCardModel = apply { subTitleText = text }
    fun setSubTitleText(@StringRes resId: Int): ActionCardModel = apply { subTitleText = MNString.fromStringRes(resId) }
    fun setButtonText(text: MNString): ActionCardModel = apply { buttonText = text; buttonImageResId = 0; hasButton = true }
    fun setButtonImage(@DrawableRes resId: Int): ActionCardModel = apply { buttonImageResId = resId; buttonText = MNString.EMPTY; hasButton = true }
    fun setPictureResId(@DrawableRes resId: Int): ActionCardModel = apply { pictureResId = resId }
    fun removeButton(): ActionCardModel = apply { hasButton = false }
    fun setHasDivider(hasDivider: Boolean): ActionCardModel = apply { this.hasDivider = hasDivider }

    /** The lesson is done: a check in place of the button, and, after the last lesson, the course's end. */
    fun setStateLessonCompleted(spaceId: Long, card: CourseItemCard, nextLesson: PostData): ActionCardModel = apply {
        setTitleText(CourseHelper.getActionCardTitle(spaceId, card, nextLesson))
        setButtonImage(R.drawable.check_breakout_circle_24)
        if (nextLesson.isEmpty()) {
            setSubTitleText(MNString.fromStringRes(R.string.you_completed_every_lesson_template,
                CourseHelper.getLessonSiloName(spaceId, SiloData.SiloPart.SINGULAR)))
        }
    }
}
