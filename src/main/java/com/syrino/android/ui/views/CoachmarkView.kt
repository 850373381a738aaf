/*
 * Draws a filled circle that fits the smaller side of the view. Once start() is called, it pulses
 * by animating the view's own scale and alpha. The animator is kept so a second start() while it
 * runs does nothing, and so detaching from the window can cancel it. A later start() builds a new
 * animator.
 */
package com.syrino.android.ui.views

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt

/**
 * A coachmark: a dot in the given colour that pulses to draw the eye to what it sits by.
 */
class CoachmarkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)
{
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }
    private var pulse: ObjectAnimator? = null

    fun setColor(@ColorInt color: Int)
    {
        paint.color = color
        invalidate()
    }

    /** Starts the pulse (it repeats until the view leaves the window). */
    fun start()
    {
        if (pulse?.isRunning == true) return
        // Each 600 ms half-cycle shrinks the view to 70% and fades it to 60% opacity. REVERSE then
        // plays it back, with no repeat limit.
        pulse = ObjectAnimator.ofPropertyValuesHolder(this,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.7f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.7f),
            PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0.6f)).apply {
            duration = 600L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            start()
        }
    }

    override fun onDetachedFromWindow()
    {
        pulse?.cancel()
        pulse = null
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int)
    {
        // Default size is 10dp, for example 30px at density 3. resolveSize lets an exact or
        // smaller parent constraint override it.
        val size = (10 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas)
    {
        // Half the smaller side, so a non-square view still shows a centred circle rather than an
        // oval.
        val radius = minOf(width, height) / 2f
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
    }
}
