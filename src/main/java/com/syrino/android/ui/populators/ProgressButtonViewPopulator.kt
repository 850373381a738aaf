package com.syrino.android.ui.populators

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.view.Gravity
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import android.view.View
import com.syrino.android.app.callbacks.MNAction
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.syrino.android.R

/**
 * Fills a container with a progress spinner and a checked circle and switches between them: the
 * spinner while work runs, the circle (popping in, or at once) when it is done.
 */
class ProgressButtonViewPopulator(private val root: View)
{
    private val spinner = ProgressBar(root.context).apply { isIndeterminate = true }
    private val checkedCircle = ImageView(root.context).apply { setImageResource(R.drawable.check_breakout_circle_24) }

    /** A round image (e.g. a logo) centred in the frame, hidden until a bitmap is set. */
    private val circularImage = ImageView(root.context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        clipToOutline = true
        outlineProvider = object : android.view.ViewOutlineProvider() {
            override fun getOutline(view: View, outline: android.graphics.Outline) = outline.setOval(0, 0, view.width, view.height)
        }
        visibility = View.GONE
    }

    init
    {
        (root as? ViewGroup)?.let { group ->
            val frame = FrameLayout(root.context)
            val size = root.resources.getDimensionPixelSize(R.dimen.pixel_32dp)
            frame.addView(spinner, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
            frame.addView(checkedCircle, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
            frame.addView(circularImage, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
            group.addView(frame, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        spinner.visibility = View.GONE
        checkedCircle.visibility = View.GONE
    }

    fun setClickable(clickable: Boolean): ProgressButtonViewPopulator = apply { root.isClickable = clickable }

    fun setProgressBarColorId(@ColorRes colorId: Int): ProgressButtonViewPopulator = apply {
        spinner.indeterminateTintList = ColorStateList.valueOf(ContextCompat.getColor(root.context, colorId))
    }

    fun setCircularImageBitmap(bitmap: Bitmap): ProgressButtonViewPopulator = apply {
        circularImage.setImageBitmap(bitmap)
        circularImage.visibility = View.VISIBLE
    }

    fun setCircularImageSize(@DimenRes sizeRes: Int): ProgressButtonViewPopulator = apply { resize(circularImage, sizeRes) }

    /** Size of the checked-circle image. */
    fun setImageSize(@DimenRes sizeRes: Int): ProgressButtonViewPopulator = apply { resize(checkedCircle, sizeRes) }

    fun setProgressBarSize(@DimenRes sizeRes: Int): ProgressButtonViewPopulator = apply { resize(spinner, sizeRes) }

    private fun resize(view: View, @DimenRes sizeRes: Int)
    {
        val size = root.resources.getDimensionPixelSize(sizeRes)
        view.layoutParams = (view.layoutParams ?: FrameLayout.LayoutParams(size, size, Gravity.CENTER)).apply {
            width = size
            height = size
        }
    }

    fun showProgressBar(show: Boolean): ProgressButtonViewPopulator = apply {
        spinner.visibility = if (show) View.VISIBLE else View.GONE
        if (show) checkedCircle.visibility = View.GONE
    }

    /** Readies the checked circle to grow in (hidden at scale 0); startImageAnimation or visible runs it. */
    fun setCheckedCircleAnimation(): ProgressButtonViewPopulator = apply {
        showProgressBar(false)
        checkedCircle.scaleX = 0f
        checkedCircle.scaleY = 0f
        checkedCircle.visibility = View.VISIBLE
    }

    /** Grows the checked circle in; onEnd runs when it has. */
    fun startImageAnimation(onEnd: MNAction?): ProgressButtonViewPopulator = apply {
        checkedCircle.animate().scaleX(1f).scaleY(1f).setDuration(300L).withEndAction { onEnd?.run() }.start()
    }

    /** Shows the checked circle (growing it in when it was readied for that). */
    fun visible(): ProgressButtonViewPopulator = apply { checkedCircle.visibility = View.VISIBLE }.startImageAnimation(null)

    fun setCompletedCheckedCircle()
    {
        showProgressBar(false)
        checkedCircle.animate().cancel()
        checkedCircle.scaleX = 1f
        checkedCircle.scaleY = 1f
        checkedCircle.visibility = View.VISIBLE
    }
}
