/*
 * Has two modes. Mode 0 scrolls a post detail screen to a comment by its id. Any other mode sizes
 * an ImageBoxComponent's image box to fit the usable width of a FrameLayout. The height comes from
 * the ratio returned by AspectRatio.getRatio(2).
 */
package app.feed.callbacks

import android.view.View
import android.widget.FrameLayout

import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.extensions.totalHorizontalMargins
import com.syrino.android.extensions.totalHorizontalPadding
import com.syrino.android.extensions.updateDimensions
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.ui.components.ImageBoxComponent

import kotlin.math.roundToInt

class RunnableDispatcher(
            val target: Any,
            val other: Any,
            val mode: Int,
        ) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                (target as PostDetailFragment).scrollToComment((other as Comment).id)
            }

            else -> {
                val view = target as FrameLayout
                val imageBoxComponent = other as ImageBoxComponent
                val imageBox = imageBoxComponent.b.imageBox
                // Available width: the parent's if it is a view, else the box's own, minus margins and padding
                var width = (view.parent as? View)?.width ?: view.width
                width -= view.totalHorizontalMargins()
                width -= view.totalHorizontalPadding
                // The height is the width divided by the ratio, then rounded. For example, a 1080
                // px parent with 32 px of margins and padding leaves 1048 px, and a ratio of 1.5
                // would give 699.
                val height = (width / AspectRatio.getRatio(2)).roundToInt()
                // updateDimensions takes the height first, then the width.
                imageBox.updateDimensions(height, width)
            }
        }
    }
}
