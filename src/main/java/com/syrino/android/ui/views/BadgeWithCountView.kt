/*
 * Builds a horizontal badge showing a number, then a title, with a spinner that can take the
 * number's place. The count property formats and colors the number, setTitle fills the title, and
 * showSpinner swaps the spinner and the number. onMeasure fixes the height and setLayoutParams
 * fixes the width, so callers cannot size the badge.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space

import androidx.annotation.Dimension
import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.R
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.alterPaddingRes
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.resolveString
import com.syrino.android.extensions.setVerticalPadding
import com.syrino.android.extensions.visible

@StabilityInferred(parameters = 0)
class BadgeWithCountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val spinner = SpinnerView(context)
    val countView = CustomTextView(context)
    private val titleView = CustomTextView(context)
    private val dashText = resolveString(R.string.symbol_em_dash)
    /**
     * Starts at -1, the negative case the setter shows as a dash, but the text stays empty until
     * count is first assigned.
     */
    private var currentCount = -1

    var count: Int
        get() = currentCount
        set(value) {
            countView.text = if (value < 0) dashText else value.toString()

            // Only 0, 1 and 2 get color_5: count = 2 shows "2" in color_5, while count = 3 or -1
            // uses color_18.
            val countColor = if (value >= 0 && value < 3) R.color.color_5 else R.color.color_18
            countView.setTextColorRes(countColor)

            currentCount = value
        }

    @Dimension private val badgeHeight = resolveDimen(R.dimen.pixel_32dp)
    private val innerSpacing = resolveDimen(R.dimen.pixel_16dp)
    private val textSpacing = resolveDimen(R.dimen.pixel_8dp)
    private val minimumCountWidth = resolveDimen(R.dimen.pixel_10dp)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        setBackgroundResource(R.drawable.rounded_rectangle_2dp_fill)
        // The height is fixed (onMeasure), so the shape's padding would leave the title no room.
        setVerticalPadding(0)
        ColorPainter.paintBackground(this, R.color.grey_8)
        // A click only brings up the spinner; the number comes back only through
        // showSpinner(false).
        setOnClickListener { showSpinner() }

        spinner.setSize(10)
        spinner.setColor(1)
        spinner.visible(false)

        countView.minWidth = minimumCountWidth
        countView.setTextAppearance(R.style.TextStyle4_Grey4_Bold)
        titleView.alterPaddingRes(R.dimen.pixel_4dp)
        titleView.setTextAppearance(R.style.TextStyle5_Grey3_Regular)

        // Order: leading gap, spinner and number sharing one slot, gap, title, trailing gap.
        addView(Space(context).apply {
            minimumWidth = innerSpacing
        })
        addView(spinner)
        addView(countView)
        addView(Space(context).apply {
            minimumWidth = textSpacing
        })
        addView(titleView)
        addView(Space(context).apply {
            minimumWidth = innerSpacing
        })
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is ignored, so the badge is always exactly badgeHeight tall.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(badgeHeight, MeasureSpec.EXACTLY))
    }

    override fun setLayoutParams(layoutParams: ViewGroup.LayoutParams?) {
        // Changes the caller's own params object, so any width they set is lost; null passes
        // through.
        layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        super.setLayoutParams(layoutParams)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    /**
     * Toggles both views together, so exactly one of them is visible after each call.
     */
    fun showSpinner(show: Boolean = true) {
        spinner.visible(show)
        countView.visible(!show)
    }

    companion object
}
