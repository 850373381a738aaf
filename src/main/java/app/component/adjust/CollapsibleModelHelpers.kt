/*
 * Java-callable static helpers that set a collapsible model's flag directly, or pass
 * toggleCollapsed a value that defaults to its current state inverted.
 */
package app.component.adjust

import com.syrino.android.app.component.CollapsibleAdjustableModel

object CollapsibleModelHelpers {
    @JvmStatic
    fun applyCollapsed(model: CollapsibleAdjustableModel, collapsed: Boolean) {
        model.isCollapsed = collapsed
    }

    @JvmStatic
    fun toggleCollapsedDefaulted(model: CollapsibleAdjustableModel, collapsed: Boolean = !model.isCollapsed) {
        model.toggleCollapsed(collapsed)
    }

}
