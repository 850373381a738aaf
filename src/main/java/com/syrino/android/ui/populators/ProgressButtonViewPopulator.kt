package com.syrino.android.ui.populators

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.syrino.android.R

/**
 * Fills a container with a progress spinner and a checked circle and switches between them: the
 * spinner while work runs, the circle (popping in, or at once) when it is done.
 */
class ProgressButtonViewPopulator(private val root: View)
{
    private val spinner = ProgressBar(root.context).apply { isIndeterminate = true }
    private val checkedCircle = ImageView(root.context).apply { setImageResource(R.drawable.check_breakout_circle_24) }

    init
    {
        (root as? ViewGroup)?.let { group ->
            val frame = FrameLayout(root.context)
            val size = root.resources.getDimensionPixelSize(R.dimen.pixel_32dp)
            frame.addView(spinner, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
            frame.addView(checkedCircle, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
            group.addView(frame, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        spinner.visibility = View.GONE
        checkedCircle.visibility = View.GONE
    }

    fun showProgressBar(show: Boolean)
    {
        spinner.visibility = if (show) View.VISIBLE else View.GONE
        if (show) checkedCircle.visibility = View.GONE
    }

    fun setCheckedCircleAnimation()
    {
        showProgressBar(false)
        checkedCircle.scaleX = 0f
        checkedCircle.scaleY = 0f
        checkedCircle.visibility = View.VISIBLE
        checkedCircle.animate().scaleX(1f).scaleY(1f).setDuration(300L)
    }

    fun setCompletedCheckedCircle()
    {
        showProgressBar(false)
        checkedCircle.animate().cancel()
        checkedCircle.scaleX = 1f
        checkedCircle.scaleY = 1f
        checkedCircle.visibility = View.VISIBLE
    }
}
