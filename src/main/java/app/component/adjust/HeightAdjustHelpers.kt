/*
 * Java-callable static helpers that set a height-adjustable model's height to the MATCH_PARENT or
 * WRAP_CONTENT dimension constant.
 */
package app.component.adjust

import com.syrino.android.app.component.HeightAdjustableModel
import com.syrino.android.app.models.dimensions.MNDimen

object HeightAdjustHelpers {
    @JvmStatic
    fun setHeightMatchParent(model: HeightAdjustableModel) {
        model.height = MNDimen.MATCH_PARENT
    }

    @JvmStatic
    fun setHeightWrapContent(model: HeightAdjustableModel) {
        model.height = MNDimen.WRAP_CONTENT
    }

}
