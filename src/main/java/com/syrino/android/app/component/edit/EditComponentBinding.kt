package com.syrino.android.app.component.edit

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.syrino.android.ui.views.CustomEditText
import com.syrino.android.ui.views.CustomTextView

/**
 * The views of an [EditComponent], built in code (no layout file): the float title row above the
 * field; the field frame holding the input, the hint laid over it and the end icon; and the row of
 * left message, right message and input-limit counter below it.
 */
class EditComponentBinding private constructor(val root: LinearLayout)
{
    val floatLayout: LinearLayout
    val fieldTitleFloat: CustomTextView
    val fieldInputFrame: FrameLayout
    val fieldInput: CustomEditText
    val fieldHint: CustomTextView
    val fieldIconRight: ImageView
    val messageLayout: LinearLayout
    val fieldMessageLeft: CustomTextView
    val fieldMessageRight: CustomTextView
    val fieldInputLimit: CustomTextView

    init
    {
        val context = root.context
        root.orientation = LinearLayout.VERTICAL

        floatLayout = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        fieldTitleFloat = CustomTextView(context)
        floatLayout.addView(fieldTitleFloat, LinearLayout.LayoutParams(WRAP, WRAP))
        root.addView(floatLayout, LinearLayout.LayoutParams(MATCH, WRAP))

        fieldInputFrame = FrameLayout(context)
        fieldInput = CustomEditText(context).apply {
            background = null
            gravity = Gravity.CENTER_VERTICAL or Gravity.START
        }
        fieldInputFrame.addView(fieldInput, FrameLayout.LayoutParams(MATCH, WRAP, Gravity.CENTER_VERTICAL))
        fieldHint = CustomTextView(context).apply {
            // Touches go through to the input under it.
            isClickable = false
            isFocusable = false
        }
        fieldInputFrame.addView(fieldHint, FrameLayout.LayoutParams(MATCH, WRAP, Gravity.CENTER_VERTICAL or Gravity.START))
        fieldIconRight = ImageView(context).apply {
            visibility = View.GONE
            scaleType = ImageView.ScaleType.CENTER
        }
        fieldInputFrame.addView(fieldIconRight, FrameLayout.LayoutParams(WRAP, WRAP, Gravity.CENTER_VERTICAL or Gravity.END))
        root.addView(fieldInputFrame, LinearLayout.LayoutParams(MATCH, WRAP))

        messageLayout = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        fieldMessageLeft = CustomTextView(context)
        messageLayout.addView(fieldMessageLeft, LinearLayout.LayoutParams(0, WRAP, 1f))
        fieldMessageRight = CustomTextView(context)
        messageLayout.addView(fieldMessageRight, LinearLayout.LayoutParams(WRAP, WRAP))
        fieldInputLimit = CustomTextView(context).apply { visibility = View.GONE }
        messageLayout.addView(fieldInputLimit, LinearLayout.LayoutParams(WRAP, WRAP))
        root.addView(messageLayout, LinearLayout.LayoutParams(MATCH, WRAP))
    }

    companion object
    {
        private const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        private const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT

        /** A new root with the field's views. */
        @JvmStatic
        fun create(context: Context): EditComponentBinding =
            EditComponentBinding(LinearLayout(context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(MATCH, WRAP)
            })

        /**
         * The field's views inside [container] (a placeholder from a layout): added to it when it is
         * a vertical LinearLayout, else in a LinearLayout appended to it.
         */
        @JvmStatic
        fun createIn(container: ViewGroup): EditComponentBinding
        {
            if (container is LinearLayout && container.orientation == LinearLayout.VERTICAL)
            {
                return EditComponentBinding(container)
            }
            val root = LinearLayout(container.context)
            container.addView(root, ViewGroup.LayoutParams(MATCH, WRAP))
            return EditComponentBinding(root)
        }
    }
}
