/*
 * Builds a rounded dark background with one centred white TextView inside it. setTitle only swaps
 * the text, taken from a string resource.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.syrino.android.R

/**
 * A toast that stays on screen until its screen hides it: a rounded dark pill with a title.
 */
class StickyToastView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
{
    private val title = TextView(context).apply {
        setTextColor(ContextCompat.getColor(context, R.color.white))
        gravity = Gravity.CENTER
    }

    init
    {
        val padding = resources.getDimensionPixelSize(R.dimen.pixel_12dp)
        // The horizontal padding is twice the vertical padding read from pixel_12dp.
        title.setPadding(padding * 2, padding, padding * 2, padding)
        // The background is set on the frame, so the pill wraps the padded title. The corner
        // radius is read as an unrounded dimension.
        background = GradientDrawable().apply {
            cornerRadius = resources.getDimension(R.dimen.pixel_20dp)
            setColor(ContextCompat.getColor(context, R.color.grey_1))
        }
        addView(title, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setTitle(@StringRes titleRes: Int)
    {
        title.setText(titleRes)
    }
}
