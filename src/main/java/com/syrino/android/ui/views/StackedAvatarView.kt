/*
 * Keeps only the valid avatars and rebuilds its child ImageViews from scratch whenever the
 * avatars, size, spacing or layout change. Each later image gets a negative start margin, so it
 * slides over the one before. URL and bitmap avatars load through Glide, cropped to a circle;
 * drawable avatars are set directly. A two-avatar diagonal layout shrinks the images and pins them
 * to opposite corners.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DimenRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syrino.android.R
import com.syrino.android.data.models.avatar.AvatarBitmapItem
import com.syrino.android.data.models.avatar.AvatarDrawableResItem
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.data.models.avatar.AvatarUrlItem

/**
 * A row of round avatars that overlap a little, at most [maxSize] of them.
 */
open class StackedAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
{
    /**
     * The avatar size, as a dimension resource.
     */
    @DimenRes
    @set:JvmName("assignSize")
    var size: Int = R.dimen.pixel_32dp
        set(value)
        {
            field = value
            render()
        }

    /**
     * The overlap between two avatars, in dp.
     */
    @set:JvmName("assignSpacing")
    var spacing: Int = 4
        set(value)
        {
            field = value
            render()
        }

    /**
     * Changing maxSize alone does not re-render. setAvatarUrls sets it before setAvatars, so the
     * new limit applies.
     */
    var maxSize: Int = 3

    /**
     * 0 a row of overlapping avatars; 2 two avatars crossed diagonally within the size.
     */
    private var layout = 0

    private var avatars: List<AvatarItem> = emptyList()

    fun setSize(@DimenRes size: Int)
    {
        this.size = size
    }

    fun setSpacing(spacing: Int)
    {
        this.spacing = spacing
    }

    fun setLayout(layout: Int)
    {
        this.layout = layout
        render()
    }

    fun setAvatarUrls(avatarUrls: List<String>, max: Int)
    {
        maxSize = max
        setAvatars(avatarUrls.map { AvatarUrlItem(it) })
    }

    init
    {
        orientation = HORIZONTAL
    }

    fun setAvatars(avatars: List<AvatarItem>)
    {
        // Invalid items are dropped here, so maxSize counts only valid ones.
        this.avatars = avatars.filter { it.isValid }
        render()
    }

    private fun render()
    {
        removeAllViews()
        // maxSize must not be negative, since take throws on a negative count.
        val shown = avatars.take(maxSize)
        // Layout 2 with any other count falls back to the plain row.
        val diagonal = layout == 2 && shown.size == 2
        // Example: a 96 px size gives two 64 px images overlapping by 32 px, a row 96 px wide,
        // with minimumHeight 96 so the top and bottom gravities have room.
        val px = resources.getDimensionPixelSize(size).let { if (diagonal) it * 2 / 3 else it }
        minimumHeight = if (diagonal) resources.getDimensionPixelSize(size) else 0
        // In the row, spacing in dp becomes truncated pixels: 4 dp at density 2.75 gives 11 px.
        val overlap = if (diagonal) px / 2 else (spacing * resources.displayMetrics.density).toInt()
        for ((index, item) in shown.withIndex())
        {
            val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            when (item)
            {
                is AvatarUrlItem -> Glide.with(image).load(item.avatarUrl).apply(RequestOptions.circleCropTransform()).into(image)
                is AvatarBitmapItem -> Glide.with(image).load(item.avatarBitmap).apply(RequestOptions.circleCropTransform()).into(image)
                is AvatarDrawableResItem -> image.setImageResource(item.avatarDrawableRes)
            }
            addView(image, LayoutParams(px, px).apply {
                if (index > 0) marginStart = -overlap
                if (diagonal) gravity = if (index == 0) android.view.Gravity.TOP else android.view.Gravity.BOTTOM
            })
        }
    }
}
