package com.syrino.android.extensions

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Loads the image at [url] into this view with Glide. A non-zero [placeholderRes] shows while
 * loading and stays when the url is blank or fails. [onLoaded] hears the drawable and true on
 * success, null and false on failure.
 */
fun ImageView.load(url: String?, @DrawableRes placeholderRes: Int = 0, onLoaded: ((Drawable?, Boolean) -> Unit)? = null) {
    var request = Glide.with(this).load(url?.takeIf { it.isNotBlank() })
    if (placeholderRes != 0) {
        request = request.placeholder(placeholderRes).error(placeholderRes).fallback(placeholderRes)
    }
    if (onLoaded != null) {
        request = request.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                onLoaded(null, false)
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                onLoaded(resource, true)
                return false
            }
        })
    }
    request.into(this)
}

/** Loads the image at [url] into this view with Glide, showing [placeholder] while loading and when it fails. */
fun ImageView.load(url: String?, placeholder: Drawable?) {
    Glide.with(this).load(url?.takeIf { it.isNotBlank() })
        .placeholder(placeholder).error(placeholder).fallback(placeholder)
        .into(this)
}
