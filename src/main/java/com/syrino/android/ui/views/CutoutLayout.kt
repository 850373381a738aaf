/*
 * Draws a translucent scrim over its whole area except for a rounded-rectangle hole placed over a
 * TipTarget. setCutout and setCornerRadius each rebuild the shared cutoutPath from cutoutRect and
 * cornerRadius and then invalidate. onDraw clips that path out before it paints, so the two
 * setters can be called in either order.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.annotation.Dimension

import com.syrino.android.R
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.ui.overlays.tips.TipTarget

class CutoutLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
{

    /**
     * The scrim colour; setBackgroundColor and setMaskColorRes replace this colour instead of
     * setting a view background.
     */
    private val scrimPaint = Paint().also { it.color = resolveColor(R.color.black_alpha50) }
    private val cutoutRect = RectF(0f, 0f, 0f, 0f)
    private var cornerRadius: Float = resolveDimen(R.dimen.pixel_8dp).toFloat()
    /**
     * Starts empty, so until setCutout runs the DIFFERENCE clip removes nothing and the scrim
     * covers everything.
     */
    private var cutoutPath = Path()

    init
    {
        // A layout skips onDraw unless it has a background, and the scrim is drawn in onDraw.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas)
    {
        // DIFFERENCE keeps only what lies outside the path, so drawPaint fills everything but the
        // hole.
        canvas?.clipPath(cutoutPath, Region.Op.DIFFERENCE)
        canvas?.drawPaint(scrimPaint)

        super.onDraw(canvas)
    }

    override fun setBackgroundColor(@ColorInt color: Int)
    {
        scrimPaint.color = color
        invalidate()
    }

    /** The scrim colour outside the cutout, from a colour resource. */
    fun setMaskColorRes(@ColorRes colorRes: Int) = setBackgroundColor(ContextCompat.getColor(context, colorRes))

    /**
     * Rebuilds the path around the current cutoutRect, so a new radius applies to a cutout that is
     * already set.
     */
    fun setCornerRadius(@Dimension radius: Int)
    {
        cornerRadius = radius.toFloat()
        cutoutPath.reset()
        cutoutPath.addRoundRect(cutoutRect, cornerRadius, cornerRadius, Path.Direction.CW)
        invalidate()
    }

    fun setCutout(target: TipTarget)
    {
        // target.x and target.y become left and top, and width and height are added to them to get
        // right and bottom.
        cutoutRect.left = target.x
        cutoutRect.top = target.y
        cutoutRect.right = cutoutRect.left + target.width
        cutoutRect.bottom = cutoutRect.top + target.height
        cutoutPath.reset()
        cutoutPath.addRoundRect(cutoutRect, cornerRadius, cornerRadius, Path.Direction.CW)
        invalidate()
    }
}
