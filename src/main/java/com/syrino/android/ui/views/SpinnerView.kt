/*
 * Wraps an indeterminate ProgressBar that fills this frame, centred. setColor and setSize return
 * the view so calls can be chained. start and stop show and hide the bar. stop hides only the bar,
 * as INVISIBLE, so the frame keeps its place in the layout; start makes both the frame and the bar
 * visible again.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.syrino.android.R

/**
 * A round loading spinner in one of the app's colors: 0 white, 1 dark grey, 2 light grey.
 */
class SpinnerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
{
    private val progress = ProgressBar(context).apply { isIndeterminate = true }

    init
    {
        addView(progress, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
    }

    fun setColor(colorStyle: Int): SpinnerView
    {
        // Any value other than 0 and 2 falls to grey_3, so 1 and unknown values look the same.
        val color = when (colorStyle)
        {
            0 -> R.color.white
            2 -> R.color.grey_6
            else -> R.color.grey_3
        }
        progress.indeterminateTintList = ColorStateList.valueOf(ContextCompat.getColor(context, color))
        return this
    }

    /**
     * The spinner's size in dp.
     */
    fun setSize(sizeDp: Int): SpinnerView
    {
        // The size is converted with the screen density and truncated: 24 dp at density 2.0 gives
        // 48 px.
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp.toFloat(), resources.displayMetrics).toInt()
        layoutParams = (layoutParams ?: LayoutParams(px, px)).apply {
            width = px
            height = px
        }
        return this
    }

    fun start()
    {
        visibility = View.VISIBLE
        progress.visibility = View.VISIBLE
    }

    fun stop()
    {
        progress.visibility = View.INVISIBLE
    }
}
