/*
 * Holds the progress bar's state. tickHandler and currentProgress report changes by property name
 * so the component updates only that part, while the two colors report nothing and take effect
 * when the layout renders.
 */
package com.syrino.android.features.media.progress

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ProgressBarModel : BaseComponentModel<ProgressBarComponent>() {
    companion object {
        const val TICK_HANDLER_PROPERTY = "tick_handler"
        const val CURRENT_PROGRESS_PROPERTY = "current_progress"
    }

    /**
     * The Long and the action are passed as they are to AppUtil.getRepeatingHandler; null means no
     * tick.
     */
    var tickHandler: Pair<Long, MNAction>? = null
        set(value) {
            field = value
            markPropertyChanged(TICK_HANDLER_PROPERTY)
        }

    var backgroundColor: MNColor = MNColor.EMPTY

    val hasBackgroundColor: Boolean
        get() = backgroundColor.isNotEmpty()

    var progressColor: MNColor = MNColor.color_26

    /**
     * Stays -1 until a level is set.
     */
    var currentProgress: Int = -1
        set(value) {
            field = value
            markPropertyChanged(CURRENT_PROGRESS_PROPERTY)
        }
}
