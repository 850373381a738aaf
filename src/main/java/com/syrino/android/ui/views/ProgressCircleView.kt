/*
 * Draws a track arc with a progress arc over it, using two stroke paints that share a width and a
 * cap style. Setters only change paint or state and then invalidate; all geometry is worked out in
 * onDraw from the current size. Progress is clamped to 0–100 and the angle to 0–360. The defaults
 * are a full 360° ring and 0 progress.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen

/**
 * A progress ring (or an open arc of [setArcAngle] degrees, opening at the bottom) filled in the
 * progress color over a track in the background color. Progress is in percent.
 */
class ProgressCircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)
{
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val bounds = RectF()
    private var arcAngle = 360f
    private var progress = 0f

    init
    {
        val width = resources.getDimension(R.dimen.pixel_4dp)
        trackPaint.strokeWidth = width
        progressPaint.strokeWidth = width
        trackPaint.color = ContextCompat.getColor(context, R.color.grey_7)
        progressPaint.color = ContextCompat.getColor(context, R.color.primary_brand_color)
    }

    fun setProgress(percent: Float)
    {
        // Values outside 0–100 are clamped, so 150 draws as a full arc and -5 as empty.
        progress = percent.coerceIn(0f, 100f)
        invalidate()
    }

    fun setProgress(percent: Int) = setProgress(percent.toFloat())

    fun setArcAngle(angle: Float)
    {
        arcAngle = angle.coerceIn(0f, 360f)
        invalidate()
    }

    fun setProgressColor(color: MNColor)
    {
        progressPaint.color = color.get(context)
        invalidate()
    }

    fun setProgressBackgroundColor(color: MNColor)
    {
        trackPaint.color = color.get(context)
        invalidate()
    }

    /**
     * The track color, as a color resource.
     */
    fun setBackgroundColorRes(@ColorRes colorRes: Int)
    {
        trackPaint.color = ContextCompat.getColor(context, colorRes)
        invalidate()
    }

    fun setProgressWidth(width: MNDimen)
    {
        // Both paints get the same width, which is what lets onDraw inset by the progress stroke
        // alone.
        val px = width.get(context).toFloat()
        trackPaint.strokeWidth = px
        progressPaint.strokeWidth = px
        invalidate()
    }

    fun setRounded(rounded: Boolean)
    {
        // ROUND caps reach half a stroke width beyond each end of the arc, while BUTT caps stop
        // flush.
        val cap = if (rounded) Paint.Cap.ROUND else Paint.Cap.BUTT
        trackPaint.strokeCap = cap
        progressPaint.strokeCap = cap
        invalidate()
    }

    override fun onDraw(canvas: Canvas)
    {
        // Insetting by half the stroke keeps the stroke inside the view's bounds instead of
        // clipping it at the edges.
        val inset = progressPaint.strokeWidth / 2f
        bounds.set(inset, inset, width - inset, height - inset)
        // The arc is centered on the top, so an open arc leaves its gap at the bottom.
        val start = 270f - arcAngle / 2f
        // Canvas angles run clockwise from 3 o'clock. With arcAngle 270, start is 135 and the arc
        // runs to 405 (45), leaving a gap from 45 to 135 that is centred on 90, the bottom. A full
        // ring starts at 90.
        canvas.drawArc(bounds, start, arcAngle, false, trackPaint)
        // The fill grows clockwise from the start. At 50% of a 270° arc it sweeps 135°, from 135
        // up to 270, the top.
        canvas.drawArc(bounds, start, arcAngle * progress / 100f, false, progressPaint)
    }
}
