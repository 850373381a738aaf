/*
 * Draws one bottom navigation tab from a BottomNavigationTab: its icon, an optional indicator
 * badge and a pulsing coachmark ring. The layout is inflated into the view and bound at
 * construction. updateFromConfig may be called again on the same view, so each icon branch resets
 * the shape, tint and margins the other branch sets. The badge and the coachmark never show
 * together: the badge stays hidden while the coachmark is on.
 */
package com.syrino.android.features.bottomtabs.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import androidx.compose.runtime.internal.StabilityInferred

import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.syrino.android.R
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.databinding.BottomTabLayoutBinding
import com.syrino.android.extensions.ColorPainter
import com.bumptech.glide.Glide
import com.syrino.android.extensions.setAllMargins
import com.syrino.android.extensions.setAllMarginsRes
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.updateDimensionsRes

@StabilityInferred(parameters = 0)
class BottomTabView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Inflating with this as the parent attaches the layout's children to this view before the
     * binding is made.
     */
    val b = BottomTabLayoutBinding.bind(inflate(
        context,
        R.layout.bottom_tab_layout,
        this
    ))

    fun updateFromConfig(tab: BottomNavigationTab) {
        b.imageView.apply {
            // A remote icon is clipped to a circle, because a 0.5 relative corner is half the side
            // on every corner; the tint is cleared so its own colors show.
            if (tab.hasIconUrl) {
                shapeAppearanceModel = ShapeAppearanceModel.builder().setAllCornerSizes(RelativeCornerSize(0.5f)).build()
                clearColorFilter()
                Glide.with(this).load(tab.iconUrl).into(this)
                setAllMarginsRes(R.dimen.pixel_4dp)
            } else {
                // A drawable icon gets a plain shape and zero margins again, undoing what a
                // previous URL icon set.
                shapeAppearanceModel = ShapeAppearanceModel()
                setImageResource(tab.iconDrawableResId)
                ColorPainter.paintColor(this, tab.iconDrawableColor)
                setAllMargins(0)
            }
            // The same resource is used for width and height, so the icon is always square.
            val iconSizeResId = tab.iconSizeResId
            updateDimensionsRes(iconSizeResId, iconSizeResId)
        }

        b.indicatorBadge.toggleVisibilityWithAction(
            tab.showCoachmark.not() && tab.indicatorStyle !is BottomNavigationTab.IndicatorStyle.NONE,
            {
                setInnerColorStyle(8)
                setOuterColorStyle(1)
                setSize(1)

                // NONE does nothing here because the visibility condition already hides the badge
                // in that case.
                when (val indicatorStyle = tab.indicatorStyle) {
                    is BottomNavigationTab.IndicatorStyle.NONE -> {}
                    // BULLET is a single object, so it is matched by equality and not with is.
                    BottomNavigationTab.IndicatorStyle.BULLET -> {
                        setStyle(1)
                        setBullet()
                    }
                    is BottomNavigationTab.IndicatorStyle.COUNT -> {
                        setStyle(indicatorStyle.style)
                        setCount(indicatorStyle.count)
                    }
                }
            }
        )
        // Each call runs one fade to 30% alpha over 800 ms, then sets the alpha straight back to
        // full.
        b.pulsatorLayout.toggleVisibilityWithAction(
            tab.showCoachmark,
            {
                // The coachmark ring pulses while shown.
                animate().alpha(0.3f).setDuration(800L).withEndAction { alpha = 1f }.start()
            }
        )
    }
}
