/*
 * Draws an inflated header on the list's canvas and makes room for it by enlarging the top offset
 * of adapter item 0. build() throws IllegalStateException unless inflate was called first. Both
 * callbacks measure the header to the list width before reading its height.
 */
package com.syrino.android.ui.decorations

import android.graphics.Canvas
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a header view above the first item of a list without it being an adapter row. With
 * parallax, the header scrolls slower than the list.
 */
class HeaderDecoration private constructor(
    val view: View,
    private val topMargin: Int,
    private val bottomMargin: Int,
    private val parallax: Float
) : RecyclerView.ItemDecoration()
{
    companion object
    {
        @JvmStatic
        fun with(recyclerView: RecyclerView): Builder = Builder(recyclerView)
    }

    class Builder(private val recyclerView: RecyclerView)
    {
        private var view: View? = null
        private var topMargin = 0
        private var bottomMargin = 0
        private var parallax = 1f

        fun inflate(@LayoutRes layoutRes: Int): Builder = apply {
            view = LayoutInflater.from(recyclerView.context).inflate(layoutRes, recyclerView, false)
        }

        fun setTopMargin(margin: Int): Builder = apply { topMargin = margin }

        fun setBottomMargin(margin: Int): Builder = apply { bottomMargin = margin }

        fun parallax(factor: Float): Builder = apply { parallax = factor }

        fun build(): HeaderDecoration =
            HeaderDecoration(checkNotNull(view) { "A header view must be inflated before build()" }, topMargin, bottomMargin, parallax)
    }

    private fun measure(parent: RecyclerView)
    {
        // Re-measures only when the width changed or no height exists yet.
        if (view.measuredWidth == parent.width && view.measuredHeight > 0) return
        view.measure(
            View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    override fun getItemOffsets(outRect: Rect, child: View, parent: RecyclerView, state: RecyclerView.State)
    {
        if (parent.getChildAdapterPosition(child) != 0) return
        measure(parent)
        // E.g. margins 8 and 4 around a 100px header give item 0 a 112px top offset.
        outRect.top = topMargin + view.measuredHeight + bottomMargin
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State)
    {
        // Once item 0 scrolls off, the first child is a later item and nothing is drawn.
        val first = parent.getChildAt(0) ?: return
        if (parent.getChildAdapterPosition(first) != 0) return
        measure(parent)
        // The header sits above the first item; with parallax it lags the scroll.
        val offset = first.top - bottomMargin - view.measuredHeight
        // E.g. topMargin 8, header 100, bottomMargin 4, first item top 60: offset is -44, and with
        // parallax 0.5 top is 8 + (-52 × 0.5) = -18, so the header moves half as far as the list.
        val top = if (offset < topMargin) topMargin + ((offset - topMargin) * parallax).toInt() else offset
        // save and restore keep the translation from shifting the rest of the list's drawing.
        canvas.save()
        canvas.translate(0f, top.toFloat())
        view.draw(canvas)
        canvas.restore()
    }
}
