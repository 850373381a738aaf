package com.syrino.android.app.utils

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.presenters.utils.SubscriptionHandler

/** Images from the server, loaded through Glide (which caches them). */
object RemoteAsset {
    /** Loads the image into the cache, so showing it later is quick. */
    @JvmStatic
    fun preloadImage(url: String?) {
        if (url.isNullOrBlank()) return
        Glide.with(MBApplication.getContext()).load(url).preload()
    }

    /** Shows the image in the view; the error drawable stands in when it can't be had. */
    @JvmStatic
    fun asyncLoadImage(url: String?, view: ImageView, @DrawableRes errorRes: Int, centerCrop: Boolean) {
        var request = Glide.with(view).load(url).error(errorRes)
        if (centerCrop) request = request.centerCrop()
        request.into(view)
    }

    /** Loads the image into the view, showing [error] when it can't be had. */
    @JvmStatic
    fun asyncLoadImage(url: String?, view: ImageView, error: android.graphics.drawable.Drawable?, centerCrop: Boolean) {
        var request = Glide.with(view).load(url).error(error)
        if (centerCrop) request = request.centerCrop()
        request.into(view)
    }

    /** Loads the image as a bitmap for the handler; onError runs when it can't be had. */
    @JvmStatic
    fun asyncLoadBitmap(handler: SubscriptionHandler, url: String?, onSuccess: MNConsumer<Bitmap>, onError: MNAction?) {
        Glide.with(handler.viewContext).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                if (handler.isViewAvailable()) MNCallback.safeInvoke(onSuccess, resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                if (handler.isViewAvailable()) MNCallback.safeInvoke(onError)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}
