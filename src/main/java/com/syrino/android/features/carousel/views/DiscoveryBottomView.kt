package com.syrino.android.features.carousel.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.listeners3.SwitchingClickListener
import com.syrino.android.R
import com.syrino.android.data.json.ThemeData
import com.syrino.android.app.models.spaces.api.Network

/**
 * The bottom row of a discovery card: a left text or a status tag (member, host), a right text
 * (time, "join us"), and an optional "more" button. Styles: 0 dark text on white, 1 light text on
 * a dark image, 3 the colours of a space's theme.
 */
class DiscoveryBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** The view handed to [clickListener] when "more" is tapped. */
    val bottomView: View get() = this
    var clickListener: OnClickListener? = null

    private var theme: ThemeData = Network.current().theme
    private var style = 0
    private val leftText = TextView(context)
    private val statusTag = TextView(context)
    private val rightText = TextView(context)
    private val moreButton = ImageView(context).apply { setImageResource(R.drawable.more_24) }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = resources.getDimensionPixelSize(R.dimen.pixel_8dp)
        setPadding(padding, padding / 2, padding / 2, padding / 2)
        statusTag.setPadding(padding / 2, 0, padding / 2, 0)
        addView(leftText)
        addView(statusTag)
        addView(View(context), LayoutParams(0, 1, 1f))
        addView(rightText)
        addView(moreButton, LayoutParams(padding * 4, padding * 4))
        moreButton.setPadding(padding, padding, padding, padding)
        moreButton.setOnClickListener(SwitchingClickListener(this, 0))
        leftText.visibility = GONE
        statusTag.visibility = GONE
        moreButton.visibility = GONE
    }

    fun setThemeContext(themeData: ThemeData) {
        theme = themeData
        applyStyle()
    }

    fun setStyle(style: Int) {
        this.style = style
        applyStyle()
    }

    fun showMoreMenu(show: Boolean) {
        moreButton.visibility = if (show) VISIBLE else GONE
    }

    fun setOnMoreClickListener(listener: OnClickListener?) {
        clickListener = listener
    }

    fun showRightText(text: String) {
        rightText.text = text
        rightText.visibility = VISIBLE
    }

    fun showLeftText(text: String) {
        statusTag.visibility = GONE
        leftText.text = text
        leftText.visibility = VISIBLE
    }

    /** Tag 0 marks a space the user is a member of, 1 one they host or moderate. */
    fun showStatusTag(tag: Int) {
        leftText.visibility = GONE
        statusTag.setText(if (tag == 1) R.string.host else R.string.member)
        statusTag.visibility = VISIBLE
    }

    fun removeLeftItems() {
        leftText.visibility = GONE
        statusTag.visibility = GONE
    }

    private fun applyStyle() {
        val textColor = when (style) {
            1 -> context.getColor(R.color.white)
            3 -> theme.textOnButtonColor.get(context)
            else -> context.getColor(R.color.grey_1)
        }
        setBackgroundColor(when (style) {
            3 -> theme.buttonColor.get(context)
            else -> context.getColor(R.color.transparent)
        })
        leftText.setTextColor(textColor)
        rightText.setTextColor(textColor)
        statusTag.setTextColor(textColor)
        moreButton.setColorFilter(textColor)
    }
}
