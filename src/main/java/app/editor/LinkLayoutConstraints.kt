/*
 * Positions a link's title and optional subtitle in a ConstraintSet; the integer sides are
 * ConstraintSet's LEFT 1, RIGHT 2, TOP 3 and BOTTOM 4, and target 0 is the parent.
 */
package app.editor

import androidx.constraintlayout.widget.ConstraintSet
import com.syrino.android.extensions.matchHeight
import com.syrino.android.ui.components.LinkComponent
import com.syrino.mb.R

class LinkLayoutConstraints(
    private val component: LinkComponent
) : (ConstraintSet) -> Unit {
    override fun invoke(set: ConstraintSet) {
        set.matchHeight(R.id.title_text, 0)
        // The title first spans from left_edge to right_edge; a blank subtitle leaves that layout
        // as it is.
        set.connect(R.id.title_text, 1, R.id.left_edge, 1)
        set.connect(R.id.title_text, 2, R.id.right_edge, 2)
        if (component.getModel().subtitle.isNotBlank()) {
            // Alignment 1 places the subtitle beside the title instead of below it
            if (component.getModel().subtitleAlignment == 1) {
                // Clearing the title's right side lets it size to its text, so the subtitle can
                // sit 4dp to its right and 2dp below the parent's top.
                set.clear(R.id.title_text, 2)
                set.connect(R.id.subtitle_text, 1, R.id.title_text, 2,
                    component.getDimen(R.dimen.pixel_4dp))
                set.connect(R.id.subtitle_text, 3, 0, 3,
                    component.getDimen(R.dimen.pixel_2dp))
            } else {
                // In the stacked layout the title's bottom is freed and the subtitle starts at the
                // title's left edge directly under it.
                set.connect(R.id.title_text, 2, R.id.right_edge, 2)
                set.clear(R.id.title_text, 4)
                set.connect(R.id.subtitle_text, 1, R.id.title_text, 1)
                set.connect(R.id.subtitle_text, 3, R.id.title_text, 4)
            }
        }
    }
}
