package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import com.syrino.android.R

/**
 * An AsyncImageView clipped to rounded corners.
 */
class AsyncRoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AsyncImageView(context, attrs, defStyleAttr)
{
    /** Corner radii in pixels: top left, top right, bottom right, bottom left. */
    private var radii = FloatArray(4) { resources.getDimension(R.dimen.pixel_8dp) }

    /** Whether the background is clipped to the corners too (not only the image). */
    private var roundBackground = true

    init
    {
        outlineProvider = object : ViewOutlineProvider()
        {
            override fun getOutline(view: View, outline: Outline)
            {
                val corners = floatArrayOf(radii[0], radii[0], radii[1], radii[1], radii[2], radii[2], radii[3], radii[3])
                val path = Path().apply {
                    addRoundRect(RectF(0f, 0f, view.width.toFloat(), view.height.toFloat()), corners, Path.Direction.CW)
                }
                outline.setPath(path)
            }
        }
        clipToOutline = true
    }

    /** Gives each corner its own radius, in pixels. */
    fun setCornerRadius(topLeft: Int, topRight: Int, bottomRight: Int, bottomLeft: Int)
    {
        radii = floatArrayOf(topLeft.toFloat(), topRight.toFloat(), bottomRight.toFloat(), bottomLeft.toFloat())
        invalidateOutline()
    }

    /** Rounds the background with the image (true) or leaves it square behind it (false). */
    fun mutateBackground(mutate: Boolean)
    {
        roundBackground = mutate
        clipToOutline = mutate
        invalidateOutline()
    }

    override fun onDraw(canvas: Canvas)
    {
        // With a square background the outline clips nothing, so the image alone is clipped here.
        if (!roundBackground)
        {
            val corners = floatArrayOf(radii[0], radii[0], radii[1], radii[1], radii[2], radii[2], radii[3], radii[3])
            canvas.clipPath(Path().apply { addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), corners, Path.Direction.CW) })
        }
        super.onDraw(canvas)
    }
}
