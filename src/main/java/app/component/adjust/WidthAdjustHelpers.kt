/*
 * Java-callable static helpers that set a width-adjustable model's width to the MATCH_PARENT or
 * WRAP_CONTENT dimension constant.
 */
package app.component.adjust

import com.syrino.android.app.component.WidthAdjustableModel
import com.syrino.android.app.models.dimensions.MNDimen

object WidthAdjustHelpers {
    @JvmStatic
    fun setWidthMatchParent(model: WidthAdjustableModel) {
        model.width = MNDimen.MATCH_PARENT
    }

    @JvmStatic
    fun setWidthWrapContent(model: WidthAdjustableModel) {
        model.width = MNDimen.WRAP_CONTENT
    }

}
