/*
 * Shows, in one horizontal row, an optional leading avatar, a dot separator, a StackedAvatarView
 * and a "+N" label. N is the total from setOriginalAvatarCount minus shownCount. setAvatars
 * computes shownCount from the stack's cap and from whether the leading avatar is visible at that
 * moment, so load or clear the leading avatar before calling setAvatars. Both count setters
 * refresh the label.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syrino.android.R
import com.syrino.android.data.models.avatar.AvatarItem

/**
 * A leading avatar, a separator dot, then a stack of other avatars and, when more people count
 * than are shown, a "+N" for the rest.
 */
class PrefixedStackedAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
{
    private val leading = ImageView(context)
    private val separator = TextView(context).apply { text = "•" }
    private val stack = StackedAvatarView(context)
    private val rest = TextView(context)
    private var originalAvatarCount = 0
    private var shownCount = 0

    init
    {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val gap = resources.getDimensionPixelSize(R.dimen.pixel_4dp)
        addView(leading)
        addView(separator, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { marginStart = gap; marginEnd = gap })
        addView(stack)
        addView(rest, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { marginStart = gap })
        // The view starts without a leading avatar, which also hides the separator, and at the
        // 24dp size.
        clearLeadingAvatar()
        setSize(R.dimen.pixel_24dp)
    }

    fun setSize(@DimenRes size: Int)
    {
        stack.setSize(size)
        val px = resources.getDimensionPixelSize(size)
        // The leading avatar is a square of the same pixel size the stack is given.
        leading.layoutParams = LayoutParams(px, px)
    }

    fun setSeparatorIconColor(@ColorInt color: Int)
    {
        separator.setTextColor(color)
        rest.setTextColor(color)
    }

    fun setMaxItemCount(count: Int)
    {
        stack.maxSize = count
    }

    /**
     * How many people there are in all, shown or not.
     */
    fun setOriginalAvatarCount(count: Int)
    {
        originalAvatarCount = count
        updateRest()
    }

    fun loadLeadingAvatar(url: String)
    {
        // The avatar and separator are made visible at once, before the image has finished
        // loading.
        Glide.with(leading).load(url).apply(RequestOptions.circleCropTransform()).into(leading)
        leading.visibility = VISIBLE
        separator.visibility = VISIBLE
    }

    fun clearLeadingAvatar()
    {
        leading.setImageDrawable(null)
        leading.visibility = GONE
        separator.visibility = GONE
    }

    fun setAvatars(avatars: List<AvatarItem>)
    {
        stack.setAvatars(avatars)
        // For example, 5 avatars with maxSize 3 and a visible leading avatar give shownCount 3 + 1
        // = 4.
        shownCount = minOf(avatars.size, stack.maxSize) + if (leading.visibility == VISIBLE) 1 else 0
        updateRest()
    }

    private fun updateRest()
    {
        // With a total of 10 and 4 shown, the label reads "+6". Zero or a negative count hides the
        // label.
        val hidden = originalAvatarCount - shownCount
        rest.text = if (hidden > 0) "+$hidden" else ""
        rest.visibility = if (hidden > 0) VISIBLE else GONE
    }
}
