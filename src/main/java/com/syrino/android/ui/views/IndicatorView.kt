package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.syrino.android.R
import com.syrino.android.data.json.ThemeData
import kotlin.math.min

/**
 * A round indicator: a dot, or (style 1) a count in a pill, drawn in an inner color inside a
 * ring of the layout color; it may show a symbol instead. Sizes 0 to 3 go from large to a small
 * dot. Inner color styles: 0 and 4 the theme's button color, 1 online green, 2 grey, 3 and 8 the
 * brand color, 5 dark grey, 6 light grey, 7 white.
 */
class IndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)
{
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private var theme: ThemeData? = null
    private var layoutPadding = 0
    private var symbol: Drawable? = null

    @set:JvmName("assignCount")
    var count: Int = 0
        set(value) { field = value; requestLayout(); invalidate() }

    /** A plain dot: the count is not drawn. */
    private var isBullet = false

    /**
     * 0 a dot, 1 a count.
     */
    @set:JvmName("assignStyle")
    var style: Int = 0
        set(value) { field = value; requestLayout(); invalidate() }

    fun setStyle(style: Int)
    {
        this.style = style
    }

    /** Shows [count] as a number. */
    fun setCount(count: Int)
    {
        isBullet = false
        this.count = count
    }

    /**
     * Shows [count] capped at [maxCount]; above the cap the number reads "max+" when
     * [showOverflowPlus], else just the cap.
     */
    fun setCount(count: Int, maxCount: Int, showOverflowPlus: Boolean)
    {
        this.maxCount = maxCount
        this.showOverflowPlus = showOverflowPlus
        setCount(count)
    }

    private var maxCount = 99
    private var showOverflowPlus = true

    /** Shows a plain dot, no number. */
    fun setBullet()
    {
        isBullet = true
        requestLayout()
        invalidate()
    }

    /**
     * The ring around the dot: 0 none, 1 white, 2 dark grey, other values the theme's button
     * colour. A ring gets a 1dp width unless a padding was set.
     */
    fun setOuterColorStyle(style: Int)
    {
        if (style == 0)
        {
            layoutPadding = 0
            requestLayout()
            invalidate()
            return
        }
        layoutColor = when (style)
        {
            1 -> ContextCompat.getColor(context, R.color.white)
            2 -> ContextCompat.getColor(context, R.color.grey_2)
            else -> theme?.buttonColor?.get(context) ?: ContextCompat.getColor(context, R.color.primary_brand_color)
        }
        if (layoutPadding == 0)
        {
            layoutPadding = resources.getDimensionPixelSize(R.dimen.pixel_1dp)
            requestLayout()
        }
    }

    @set:JvmName("assignSize")
    var size: Int = 0
        set(value) { field = value; requestLayout(); invalidate() }

    @set:JvmName("assignInnerColorStyle")
    var innerColorStyle: Int = 0
        set(value) { field = value; invalidate() }

    @ColorInt
    var layoutColor: Int = 0
        set(value) { field = value; invalidate() }

    @ColorRes
    var layoutColorRes: Int = 0
        set(value) { field = value; layoutColor = ContextCompat.getColor(context, value) }

    @ColorInt
    var symbolTint: Int = 0
        set(value) { field = value; symbol?.setTint(value); invalidate() }

    fun setSize(size: Int)
    {
        this.size = size
    }

    fun setInnerColorStyle(style: Int)
    {
        innerColorStyle = style
    }

    fun setThemeContext(theme: ThemeData)
    {
        this.theme = theme
        invalidate()
    }

    fun setLayoutPaddingRes(@DimenRes paddingRes: Int)
    {
        layoutPadding = resources.getDimensionPixelSize(paddingRes)
        requestLayout()
    }

    fun setSymbol(@DrawableRes symbolRes: Int)
    {
        symbol = ContextCompat.getDrawable(context, symbolRes)?.mutate()?.also { if (symbolTint != 0) it.setTint(symbolTint) }
        invalidate()
    }

    @ColorInt
    private fun innerColor(): Int = when (innerColorStyle)
    {
        0, 4 -> theme?.buttonColor?.get(context) ?: ContextCompat.getColor(context, R.color.primary_brand_color)
        1 -> ContextCompat.getColor(context, R.color.color_5)
        2 -> ContextCompat.getColor(context, R.color.grey_4)
        5 -> ContextCompat.getColor(context, R.color.grey_2)
        6 -> ContextCompat.getColor(context, R.color.grey_6)
        7 -> ContextCompat.getColor(context, R.color.white)
        else -> ContextCompat.getColor(context, R.color.primary_brand_color)
    }

    private fun diameter(): Int
    {
        val dp = when (size) { 0 -> 18f; 1 -> 14f; 2 -> 10f; else -> 8f }
        return (dp * resources.displayMetrics.density).toInt() + 2 * layoutPadding
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int)
    {
        val height = diameter()
        val width = if (style == 1 && !isBullet && count > 9) (height * 1.5f).toInt() else height
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas)
    {
        val w = width.toFloat()
        val h = height.toFloat()
        val radius = min(w, h) / 2f
        if (layoutPadding > 0)
        {
            paint.color = layoutColor
            canvas.drawRoundRect(0f, 0f, w, h, radius, radius, paint)
        }
        val inset = layoutPadding.toFloat()
        paint.color = innerColor()
        canvas.drawRoundRect(inset, inset, w - inset, h - inset, radius - inset, radius - inset, paint)
        symbol?.let {
            it.setBounds(layoutPadding, layoutPadding, width - layoutPadding, height - layoutPadding)
            it.draw(canvas)
            return
        }
        if (style == 1 && !isBullet && count > 0)
        {
            textPaint.color = ContextCompat.getColor(context, R.color.white)
            textPaint.textSize = (h - 2 * inset) * 0.7f
            val text = if (count > maxCount) (if (showOverflowPlus) "$maxCount+" else maxCount.toString()) else count.toString()
            canvas.drawText(text, w / 2f, h / 2f - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint)
        }
    }
}
