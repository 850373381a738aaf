/*
 * A scroll listener for a post detail screen that turns the list's scroll offset into an alpha
 * between 0 and 0.7. That alpha colours the container behind the list. In dark mode it tints black
 * with that alpha, never below 0.3. Otherwise it blends the post theme's button colour toward
 * white when the button colour is light, or toward black otherwise.
 */
package app.feed.callbacks

import androidx.recyclerview.widget.LinearLayoutManager

import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.utils.ViewHelper
import com.syrino.mb.R

import java.io.Serializable

class ScrollTintConsumer(
            val fragment: PostDetailFragment,
            val isDark: Boolean,
        ) : MNTriConsumer<RecyclerModel, Int, Int>, Serializable {
    override fun accept(recyclerModel: RecyclerModel?, dx: Int?, dy: Int?) {
        val firstVisibleItem = (this.fragment.layoutManager as LinearLayoutManager)
            .findFirstVisibleItemPosition()
        // The alpha tracks scrolling only while the first item is visible, or no position is found
        // (-1); it is the offset over recyclerHeight, clamped. For example, 300 px scrolled of
        // 1000 gives 0.3, and 900 px clamps to 0.7. Past the first item the alpha stays at 0.7.
        val alpha = if (firstVisibleItem <= 0) {
            val scrollY = this.fragment.recyclerComponent.recycler.computeVerticalScrollOffset()
                .toFloat()
            val maxScroll = (this.fragment.recyclerHeight as Number).toInt()
            val alpha = scrollY / maxScroll
            alpha.coerceIn(
                if (this.isDark) 0.3f else 0.0f,
                0.7f,
            )
        } else {
            0.7f
        }
        if (this.isDark) {
            val color = this.fragment.resolveColor(R.color.black)
            this.fragment.withContainerBackgroundTint(ViewHelper.adjustColorAlpha(color, alpha))
        } else {
            val postColor = this.fragment.postCard.contextTheme.buttonColor.get(this.fragment)
            val otherColor = if (this.fragment.postCard.contextTheme.isButtonColorLight) {
                this.fragment.resolveColor(R.color.white)
            } else {
                this.fragment.resolveColor(R.color.black)
            }
            this.fragment.withContainerBackgroundColor(
                ViewHelper.blendColors(postColor, otherColor, alpha),
            )
        }
    }
}
