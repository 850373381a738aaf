package com.syrino.android.ui.components

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A card-like button that shows where the user is in a course: an image, a title over a
 * subtitle, the progress in percent and an optional arrow.
 */
class ProgressButtonModel : BaseComponentModel<ProgressButtonModel>()
{
    var imageUrl: String? = null
    var title: MNString = MNString.EMPTY
    var subTitle: MNString = MNString.EMPTY

    /**
     * Percent, 0 to 100.
     */
    var progress: Int = 0
    var hasVideoIcon: Boolean = false

    var rightIconResId: Int = 0
        private set

    fun setRightIconArrow(): ProgressButtonModel
    {
        rightIconResId = R.drawable.chevron_forward_16
        return this
    }

    fun clearRightIcon(): ProgressButtonModel
    {
        rightIconResId = 0
        return this
    }
}
