/*
 * Shows two circular avatars overlapping in one frame: a smaller, faded left image and a larger
 * right image drawn over part of it. Whether the left image is visible decides the right image's
 * margin, circle background and elevation. setLeftImageUrl therefore recomputes the right image's
 * layout after each change, while setRightImageUrl only loads an image.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout

import androidx.annotation.DimenRes

import com.syrino.android.R
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.visible
import com.syrino.android.ui.utils.ViewHelper

import kotlin.jvm.JvmOverloads

/**
 * File-private sizes, used both for the layout params and for the overlap margin.
 */
@DimenRes private val LEFT_IMAGE_SIZE_RES = R.dimen.avatar_size_small
@DimenRes private val RIGHT_IMAGE_SIZE_RES = R.dimen.avatar_size_regular

class DualStackedAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
{

    private val leftImageView: AsyncCircularImageView
    private val rightImageView: AsyncCircularImageView

    init
    {
        leftImageView = AsyncCircularImageView(context).also {
            val lp = LayoutParams(it.resolveDimen(LEFT_IMAGE_SIZE_RES),
                it.resolveDimen(LEFT_IMAGE_SIZE_RES))
            lp.gravity = Gravity.CENTER_VERTICAL
            it.layoutParams = lp
            // Fades the back avatar so the front one stands out.
            it.alpha = 0.4f
        }

        rightImageView = AsyncCircularImageView(context).also {
            it.layoutParams = LayoutParams(it.resolveDimen(RIGHT_IMAGE_SIZE_RES),
                it.resolveDimen(RIGHT_IMAGE_SIZE_RES))
            applyOverlayLayout(it, it.layoutParams as LayoutParams)
            // Set after applyOverlayLayout, so during init the right image is raised above the
            // left one whatever the visibility check returned.
            it.elevation = leftImageView.elevation + it.resolveDimen(R.dimen.pixel_2dp)
        }

        addView(leftImageView)
        addView(rightImageView)
    }

    private fun applyOverlayLayout(imageView: AsyncCircularImageView, lp: LayoutParams)
    {
        val isLeftImageVisible = ViewHelper.isViewVisible(leftImageView)

        // The offset is half the left avatar's size, so the right avatar starts at the left
        // avatar's centre; with no left avatar it sits flush at the start.
        lp.leftMargin = if (isLeftImageVisible) resolveDimen(LEFT_IMAGE_SIZE_RES) / 2 else 0

        // The white circle background sets the overlapping avatars apart; when the right avatar is
        // alone, it gets a transparent background and zero elevation.
        imageView.setCircleBackgroundColor(resolveColor(
            if (isLeftImageVisible) R.color.white else R.color.transparent))
        imageView.elevation = if (isLeftImageVisible)
        {
            leftImageView.elevation + resolveDimen(R.dimen.pixel_2dp)
        }
        else
        {
            0f
        }
    }

    fun setLeftImageUrl(leftImageUrl: String)
    {
        leftImageView.apply {
            // A blank url hides the left avatar instead of loading it.
            if (leftImageUrl.isBlank())
            {
                visible(false)
            }
            else
            {
                visible(true)
                load(leftImageUrl)
            }
        }

        // Since we apply the overlay margin based on the visibility of leftImage, we have to
        // re-layout the right view whenever we change the url
        rightImageView.apply {
            val lp = layoutParams as LayoutParams
            applyOverlayLayout(this, lp)
        }
    }

    fun setRightImageUrl(rightImageUrl: String)
    {
        rightImageView.load(rightImageUrl)
    }
}
