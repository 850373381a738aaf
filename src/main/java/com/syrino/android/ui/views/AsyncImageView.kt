/*
 * Shows a Glide-loaded image and zooms it by pinch. Touches feed a ScaleGestureDetector, whose
 * scale updates a clamped zoom factor applied as the view's own scaleX and scaleY. resetZoom sets
 * both back to 1. The placeholder overload also shows the placeholder on error, and posts the
 * loaded drawable to an optional listener.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.syrino.android.app.callbacks.MNBiConsumer

/**
 * An image view that loads a remote image, and lets the user pinch to zoom it.
 */
open class AsyncImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr)
{
    /**
     * Accumulated pinch scale, kept between 1 and 4 times the laid-out size.
     */
    private var zoom = 1f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener()
    {
        override fun onScale(detector: ScaleGestureDetector): Boolean
        {
            // Factors multiply across events: at zoom 3.5, a factor of 1.2 gives 4.2, which is
            // clamped to 4. The whole view is scaled, not just the drawable.
            zoom = (zoom * detector.scaleFactor).coerceIn(1f, 4f)
            scaleX = zoom
            scaleY = zoom
            return true
        }
    })

    fun load(url: String?)
    {
        Glide.with(this).load(url).into(this)
    }

    /**
     * Loads the image with a placeholder shown until it arrives (and on failure); the listener
     * hears when the image is shown.
     */
    @JvmOverloads
    fun load(url: String?, @DrawableRes placeholder: Int, onLoaded: MNBiConsumer<AsyncImageView, Drawable>? = null)
    {
        Glide.with(this).load(url).placeholder(placeholder).error(placeholder)
            .listener(object : RequestListener<Drawable>
            {
                // Returning false lets Glide show the error drawable, which here is the
                // placeholder.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean = false

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean
                {
                    // Posted so the listener runs after this callback returns. Returning false
                    // still lets Glide set the drawable on the view.
                    post { onLoaded?.accept(this@AsyncImageView, resource) }
                    return false
                }
            })
            .into(this)
    }

    fun resetZoom()
    {
        zoom = 1f
        scaleX = 1f
        scaleY = 1f
    }

    override fun onTouchEvent(event: MotionEvent): Boolean
    {
        scaleDetector.onTouchEvent(event)
        // The detector sees every event first. The trailing true means every touch is consumed, so
        // the move events a pinch needs keep arriving.
        return scaleDetector.isInProgress || super.onTouchEvent(event) || true
    }
}
