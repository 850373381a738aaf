/*
 * Lays out a course row in code: a 64dp image with a centered play arrow over it, a column of
 * title, subtitle, progress bar and check, then a spinner and an optional right icon.
 * onInitializeLayout builds the views once, onRenderLayout only pads and sets margins, and
 * onPopulateView sets content and visibility from the model and the style. Busy state swaps the
 * right icon for the spinner, and onShowSpinner re-populates so that swap shows as soon as busy
 * changes.
 */
package com.syrino.android.ui.components

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Shows a ProgressButtonModel. Style 0 is a course in progress (the bar shows), 1 a completed
 * course (the bar is replaced by a check).
 */
class ProgressButtonComponent(model: ProgressButtonModel) : BaseComponent<ProgressButtonComponent, ProgressButtonModel>(model)
{
    var style: Int = 0
        private set

    private lateinit var image: ImageView
    private lateinit var videoIcon: ImageView
    private lateinit var title: TextView
    private lateinit var subTitle: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var check: ImageView
    private lateinit var rightIcon: ImageView
    /**
     * All eight views are set in onInitializeLayout and read by onPopulateView, so populating must
     * wait for the layout.
     */
    private lateinit var spinner: ProgressBar

    fun setStyle(style: Int): ProgressButtonComponent = apply { this.style = style }

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        if (!hasRootView())
        {
            rootView = LinearLayout(inflater.context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        return super.createView(inflater, container, savedInstanceState)
    }

    override fun onInitializeLayout(rootView: View)
    {
        val context = rootView.context
        val imageSize = resolveDimen(R.dimen.pixel_64dp)
        val icon = resolveDimen(R.dimen.pixel_24dp)
        val gap = resolveDimen(R.dimen.pixel_12dp)
        val imageFrame = FrameLayout(context)
        image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        videoIcon = ImageView(context).apply { setImageResource(R.drawable.arrow_tip_forward) }
        imageFrame.addView(image, FrameLayout.LayoutParams(imageSize, imageSize))
        imageFrame.addView(videoIcon, FrameLayout.LayoutParams(icon, icon, Gravity.CENTER))
        val texts = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        title = TextView(context).apply { textSize = 12f; setTextColor(resolveColor(R.color.grey_4)) }
        subTitle = TextView(context).apply { textSize = 16f; setTextColor(resolveColor(R.color.grey_1)) }
        // A max of 100 lets the model's percent go straight into the bar: a progress of 40 fills
        // 40 percent.
        progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
        check = ImageView(context).apply { setImageResource(R.drawable.check_circle_fill_16) }
        texts.addView(title)
        texts.addView(subTitle)
        texts.addView(progressBar)
        texts.addView(check)
        rightIcon = ImageView(context)
        spinner = ProgressBar(context).apply { isIndeterminate = true }
        (rootView as ViewGroup).apply {
            addView(imageFrame, LinearLayout.LayoutParams(imageSize, imageSize).apply { marginEnd = gap })
            // Zero width with weight 1 gives the text column all the width that the 64dp image and
            // the 24dp spinner and icon leave.
            addView(texts, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(spinner, LinearLayout.LayoutParams(icon, icon))
            addView(rightIcon, LinearLayout.LayoutParams(icon, icon).apply { marginStart = gap })
        }
    }

    override fun onRenderLayout()
    {
        val padding = resolveDimen(R.dimen.pixel_16dp)
        rootView.setPadding(padding, padding, padding, padding)
        applyMargins()
    }

    override fun onPopulateView()
    {
        val imageUrl = model.imageUrl
        // Only the image is hidden; its 64dp frame keeps its place and the play arrow can still
        // show there. Glide loads only for a non-empty address.
        image.visibility = if (imageUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!imageUrl.isNullOrEmpty()) Glide.with(image).load(imageUrl).into(image)
        videoIcon.visibility = if (model.hasVideoIcon) View.VISIBLE else View.GONE
        title.text = model.title.get(viewContext)
        subTitle.text = model.subTitle.get(viewContext)
        progressBar.progress = model.progress
        // Style 0 shows the bar and style 1 the check; any other style hides both.
        progressBar.visibility = if (style == 0) View.VISIBLE else View.GONE
        check.visibility = if (style == 1) View.VISIBLE else View.GONE
        spinner.visibility = if (model.isBusy) View.VISIBLE else View.GONE
        // With no icon set the old drawable stays, but the next line hides the view.
        if (model.rightIconResId != 0) rightIcon.setImageResource(model.rightIconResId)
        // The right icon shows only with an icon set and the model not busy, so the spinner takes
        // its place while busy.
        rightIcon.visibility = if (model.rightIconResId != 0 && !model.isBusy) View.VISIBLE else View.GONE
    }

    override fun onShowSpinner(isBusy: Boolean)
    {
        // Before the layout the views do not exist yet; the first populate shows the current busy
        // state anyway.
        if (isLayoutInitialized) onPopulateView()
    }
}
