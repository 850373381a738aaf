/*
 * Reacts to each app bar offset change by shrinking the view pager's bottom padding as the bar
 * collapses. It also fades the title and its background in or out depending on where the offset
 * stands against half the header's height.
 */
package app.listeners.flexspace

import androidx.core.view.WindowInsetsCompat
import com.google.android.material.appbar.AppBarLayout
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.extensions.alterPadding
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.mb.R

class FlexSpaceOffsetListener(val fragment: FlexSpaceFragment) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(layout: AppBarLayout?, i: Int) {
        // With a header height of 400 the threshold is -200; offsets run from 0 toward negative
        // values as the bar collapses.
        val threshold = -fragment.spaceHeaderComponent.rootView.height / 2
        val bottom = WindowInsetsCompat.CONSUMED.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        val tabRowHeight = ContextResolver.getDimensionPixelSize(fragment, R.dimen.bottom_tab_row_height) + bottom
        val maxPadding = ContextResolver.getDimensionPixelSize(fragment, R.dimen.pixel_20dp) + tabRowHeight
        // With maxPadding 200, an offset of -50 gives 150, while -250 gives -50, which is clamped
        // to 0.
        val bottomPadding = (maxPadding - Math.abs(i)).coerceIn(0, maxPadding)
        fragment.binding.viewPagerComponent.root.alterPadding(bottom = bottomPadding)
        fragment.viewPagerComponent.withBottomPadding(bottomPadding)
        // The title background is hidden until the bar has scrolled past half the root height
        if (i > threshold && !fragment.titleComponent.isTitleFadedOut) {
            AnimationHelper.fadeOut(fragment.binding.titleComponentBackground)
            fragment.titleComponent.fadeItemOut("ID:Title")
        } else if (i <= threshold && fragment.titleComponent.isTitleFadedOut) {
            AnimationHelper.fadeIn(fragment.binding.titleComponentBackground)
            fragment.titleComponent.fadeItemIn("ID:Title")
        }
    }
}
