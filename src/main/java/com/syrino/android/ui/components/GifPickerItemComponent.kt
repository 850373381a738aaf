/*
 * Shows one gif preview in a frame whose height follows the gif's aspect ratio, with a spinner and
 * an error icon centered on top. onInitializeLayout builds the three views in code and stores them
 * in b, so anything reading image or spinner needs the layout to be initialized first.
 * onRenderLayout sizes the frame. onPopulateView sets the overlay visibilities from the model and
 * starts a Glide load of the preview; its listener runs a component action and updates the spinner
 * when the load ends. onShowSpinner reruns only the spinner rule.
 */
package com.syrino.android.ui.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import app.dispatch4.ClickAction
import app.dispatch4.DispatchAction2
import app.ui.events.LogsGifClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.IconView

/**
 * Shows one gif of the picker, sized to the gif's aspect ratio; a spinner shows while it loads or
 * while it is being attached.
 */
class GifPickerItemComponent(model: GifPickerItemModel) : BaseComponent<GifPickerItemComponent, GifPickerItemModel>(model)
{
    /**
     * The views of the item.
     */
    class Views(val image: ImageView, val spinner: ProgressBar, val errorLoadingIcon: IconView)

    /**
     * Set once in onInitializeLayout; reading it, or image and spinner below, before then throws.
     */
    lateinit var b: Views
        private set

    private val image: ImageView get() = b.image
    private val spinner: ProgressBar get() = b.spinner

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        if (!hasRootView())
        {
            // No layout is inflated, since getLayoutResource is 0, so the frame is built here,
            // only when no root view exists yet, before the base class continues.
            rootView = FrameLayout(inflater.context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        return super.createView(inflater, container, savedInstanceState)
    }

    override fun onInitializeLayout(rootView: View)
    {
        val image = ImageView(rootView.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        val spinner = ProgressBar(rootView.context).apply { isIndeterminate = true }
        val errorIcon = IconView(rootView.context).apply {
            setImageResource(R.drawable.close_circle_outline_16)
            visibility = View.GONE
        }
        b = Views(image, spinner, errorIcon)
        // Children draw in the order they are added, so the image goes first and the spinner and
        // error icon, both this size and centered, draw over it.
        val size = resolveDimen(R.dimen.pixel_32dp)
        (rootView as ViewGroup).addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        rootView.addView(spinner, FrameLayout.LayoutParams(size, size, android.view.Gravity.CENTER))
        rootView.addView(errorIcon, FrameLayout.LayoutParams(size, size, android.view.Gravity.CENTER))
        detachRootViewClickListener()
        rootView.setOnClickListener(LogsGifClickListener(this, 1))
    }

    override fun onRenderLayout()
    {
        // Before the first layout pass the width is 0, so the screen width stands in. For example,
        // 1080 px and a 3:2 gif (ratio 1.5) give a height of 720, and an unknown size (ratio 1)
        // gives a square.
        val width = rootView.width.takeIf { it > 0 } ?: rootView.resources.displayMetrics.widthPixels
        rootView.layoutParams = rootView.layoutParams.apply { height = (width / model.originalAspectRatio).toInt() }
        applyMargins()
    }

    override fun onPopulateView()
    {
        // The spinner shows until the model reports the gif loaded, and again whenever the model
        // is busy.
        spinner.visibility = if (!model.isGifLoaded() || model.isBusy) View.VISIBLE else View.GONE
        b.errorLoadingIcon.visibility = if (model.hasFailedToLoad) View.VISIBLE else View.GONE
        Glide.with(image).asGif().load(model.previewUrl).listener(object : RequestListener<com.bumptech.glide.load.resource.gif.GifDrawable>
        {
            override fun onLoadFailed(e: GlideException?, m: Any?, t: Target<com.bumptech.glide.load.resource.gif.GifDrawable>, first: Boolean): Boolean
            {
                spinner.visibility = View.GONE
                DispatchAction2(this@GifPickerItemComponent, 8).run()
                // Returning false leaves Glide to finish the failed request on the target as
                // usual.
                return false
            }

            override fun onResourceReady(resource: com.bumptech.glide.load.resource.gif.GifDrawable, m: Any, t: Target<com.bumptech.glide.load.resource.gif.GifDrawable>?, source: DataSource, first: Boolean): Boolean
            {
                ClickAction(this@GifPickerItemComponent, 9).run()
                // Once the gif is shown, only the busy flag keeps the spinner up.
                spinner.visibility = if (model.isBusy) View.VISIBLE else View.GONE
                // Returning false lets Glide put the drawable into image.
                return false
            }
        }).into(image)
    }

    override fun onShowSpinner(isBusy: Boolean)
    {
        // Guarded because spinner reads b, which is unset until the layout is initialized; it uses
        // the same rule as onPopulateView, but with the given busy flag.
        if (isLayoutInitialized) spinner.visibility = if (isBusy || !model.isGifLoaded()) View.VISIBLE else View.GONE
    }
}
