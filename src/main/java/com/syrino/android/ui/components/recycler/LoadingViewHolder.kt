/*
 * Builds a list row in code: a full-width FrameLayout padded by the pixel_16dp dimension, holding
 * one centred indeterminate ProgressBar that is 32dp square by default. Both setters change that
 * same spinner in place and return the holder, so a caller can chain them right after
 * construction.
 */
package com.syrino.android.ui.components.recycler

import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R

/**
 * The row of a list that shows a spinner while the next page loads.
 */
class LoadingViewHolder(context: Context) : RecyclerView.ViewHolder(FrameLayout(context))
{
    private val spinner = ProgressBar(context).apply { isIndeterminate = true }

    init
    {
        val padding = context.resources.getDimensionPixelSize(R.dimen.pixel_16dp)
        // RecyclerView needs its own LayoutParams on an item view; wrapped height makes the row as
        // tall as the spinner plus padding.
        itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        itemView.setPadding(padding, padding, padding, padding)
        (itemView as FrameLayout).addView(spinner, FrameLayout.LayoutParams(dp(32), dp(32), Gravity.CENTER))
    }

    /**
     * Scales dp by the display density and truncates, e.g. 32 at density 2.75 gives 88 pixels.
     */
    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), itemView.resources.displayMetrics).toInt()

    /**
     * 0 white, 1 dark grey, 2 the light grey of disabled content.
     */
    fun setSpinnerColor(colorStyle: Int): LoadingViewHolder
    {
        // Any value other than 0 or 2, including 1, falls to dark grey.
        val color = when (colorStyle)
        {
            0 -> R.color.white
            2 -> R.color.grey_6
            else -> R.color.grey_3
        }
        spinner.indeterminateTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context, color))
        return this
    }

    /**
     * The spinner's size in dp.
     */
    fun setSpinnerSize(sizeDp: Int): LoadingViewHolder
    {
        spinner.layoutParams = FrameLayout.LayoutParams(dp(sizeDp), dp(sizeDp), Gravity.CENTER)
        return this
    }
}
