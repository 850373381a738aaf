package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A framed text field. A tap on the frame focuses the field and opens the keyboard (when [focusOnClick]) and then runs
 * the outside click listener.
 */
class FieldEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
{
    @JvmField
    val mInputText = CustomEditText(context)

    var focusOnClick: Boolean = true

    var externalClickListener: OnClickListener? = null

    init
    {
        addView(mInputText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        setOnClickListener { view ->
            if (focusOnClick)
            {
                mInputText.forceFocus(true)
            }
            externalClickListener?.onClick(view)
        }
    }
}
