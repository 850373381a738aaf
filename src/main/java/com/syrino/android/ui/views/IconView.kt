package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import com.google.android.material.imageview.ShapeableImageView

/**
 * An icon image whose size is given in dp; 0 leaves the size to the layout.
 */
open class IconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShapeableImageView(context, attrs, defStyleAttr)
{
    @set:JvmName("assignIconSize")
    var iconSize: Int = 0
        set(value)
        {
            field = value
            if (value > 0)
            {
                val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
                layoutParams = (layoutParams ?: android.view.ViewGroup.LayoutParams(px, px)).apply {
                    width = px
                    height = px
                }
            }
        }

    /** Size of the icon in dp (the view becomes a square of that size). */
    fun setIconSize(sizeDp: Int)
    {
        iconSize = sizeDp
    }
}
