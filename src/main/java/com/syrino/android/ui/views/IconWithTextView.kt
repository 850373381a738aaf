/*
 * Builds an icon-and-label unit as a LinearLayout whose orientation and child order follow the
 * text position. layout() takes both children out and adds them back whenever the position or the
 * margin changes, so those setters may be called in any order. The icon starts hidden and only
 * shows once an image is set. Text, colour, size and style setters pass straight to the inner text
 * view, and icon setters to the inner IconView. It can also open the device calendar at today's
 * date in a given zone.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.text.LineBreaker
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.load
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.TextComponent

/**
 * An icon with a text beside, below or above it. Text positions: 0 after the icon, 1 before it,
 * 2 below it, 3 above it. A text style is either a style resource or a packed TextComponent
 * style value.
 */
class IconWithTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
{
    private val icon = IconView(context)
    private val textView = CustomTextView(context)
    /**
     * Only 1 and 3 put the text first, and any value of 2 or more stacks vertically, so 4 behaves
     * like 2 and negative values behave like 0.
     */
    private var textPosition = 0
    private var iconTextMargin = 0

    /**
     * Setting this also sets the inner text view's maxLines, so the two values stay equal.
     */
    @set:JvmName("assignTextMaxLines")
    var textMaxLines: Int = Int.MAX_VALUE
        set(value)
        {
            field = value
            textView.maxLines = value
        }

    /** The label; assigning it sets the label (`view.text = "..."`). */
    @set:JvmName("assignText")
    var text: String
        get() = textView.text.toString()
        set(value) = setText(value)

    init
    {
        gravity = Gravity.CENTER
        icon.visibility = View.GONE
        layout()
    }

    private fun layout()
    {
        // The children must be detached before they are added again, because a view that already
        // has a parent cannot be added a second time.
        removeAllViews()
        // For example, position 3 gives a vertical layout with the text on top and the icon below
        // it, separated by a top margin on the icon.
        orientation = if (textPosition >= 2) VERTICAL else HORIZONTAL
        val textFirst = textPosition == 1 || textPosition == 3
        val first = if (textFirst) textView else icon
        val second = if (textFirst) icon else textView
        addView(first)
        // The second child gets new LayoutParams that keep its current width and height, so an
        // icon size set through IconView survives a re-layout. The first child is added with
        // whatever params it already has. The margin goes only on the second child: as a top
        // margin when vertical, otherwise as a start margin.
        val secondParams = second.layoutParams
        addView(second, LayoutParams(secondParams?.width ?: LayoutParams.WRAP_CONTENT, secondParams?.height ?: LayoutParams.WRAP_CONTENT).apply {
            if (orientation == VERTICAL) topMargin = iconTextMargin else marginStart = iconTextMargin
        })
    }

    fun setIcon(@DrawableRes iconRes: Int)
    {
        icon.setImageResource(iconRes)
        icon.visibility = View.VISIBLE
    }

    /** An icon loaded from its address (e.g. a site's favicon). */
    fun setIcon(url: String)
    {
        icon.visibility = View.VISIBLE
        icon.load(url)
    }

    /**
     * Opens the device calendar app at the present day as it stands in [timezone] (a TZ database
     * id, the zone an event's dates are shown in).
     */
    fun launchCalendar(timezone: String)
    {
        // An unknown or malformed zone id falls back to the device's zone instead of throwing.
        val zone = runCatching { org.threeten.bp.ZoneId.of(timezone) }.getOrDefault(org.threeten.bp.ZoneId.systemDefault())
        val millis = org.threeten.bp.LocalDate.now(zone).atStartOfDay(zone).toInstant().toEpochMilli()
        // The calendar provider's time/<millis> path opens the calendar at that moment.
        val uri = android.provider.CalendarContract.CONTENT_URI.buildUpon().appendPath("time").appendPath(millis.toString()).build()
        com.syrino.android.app.managers.AppUtil.startActivitySafely(android.content.Intent(android.content.Intent.ACTION_VIEW, uri))
    }

    /** A background drawable, tinted with the colour (e.g. a rounded pill). */
    fun setBackground(@DrawableRes backgroundRes: Int, color: MNColor)
    {
        // mutate() keeps the tint from spreading to other users of the same drawable. A missing
        // drawable clears the background.
        background = ContextCompat.getDrawable(context, backgroundRes)?.mutate()?.also { it.setTint(color.get(context)) }
    }

    fun clearIcon()
    {
        icon.setImageDrawable(null)
        icon.visibility = View.GONE
    }

    fun setIconColor(@ColorInt color: Int)
    {
        icon.imageTintList = ColorStateList.valueOf(color)
    }

    fun setIconColor(color: MNColor) = setIconColor(color.get(context))

    fun setIconColorRes(@ColorRes colorRes: Int) = setIconColor(ContextCompat.getColor(context, colorRes))

    fun clearIconColor()
    {
        icon.imageTintList = null
    }

    /**
     * Colors the icon and the text alike.
     */
    fun setColor(color: MNColor)
    {
        setIconColor(color)
        setOverrideTextColor(color)
    }

    /**
     * The icon size in dp.
     */
    fun setIconSize(sizeDp: Int)
    {
        icon.iconSize = sizeDp
    }

    fun setText(text: String?)
    {
        // A null text shows as empty.
        textView.text = text ?: ""
    }

    fun setText(text: MNString?)
    {
        textView.text = text?.get(context) ?: ""
    }

    fun setText(@StringRes textRes: Int) = setText(context.getString(textRes))

    fun setTextColor(@ColorInt color: Int)
    {
        textView.setTextColor(color)
    }

    fun setOverrideTextColor(color: MNColor) = setTextColor(color.get(context))

    fun setOverrideTextColorRes(@ColorRes colorRes: Int) = setTextColor(ContextCompat.getColor(context, colorRes))

    fun setTextStyle(style: Int)
    {
        // Values from 0x01000000 upward are taken as style resources, and smaller values as packed
        // TextComponent styles. resetTextStyle's 0 therefore goes through TextComponent.
        if (style >= 0x01000000) TextViewCompat.setTextAppearance(textView, style) else TextComponent.applyTextStyle(textView, style)
    }

    fun resetTextStyle() = setTextStyle(0)

    fun setTextMaxLines(lines: Int)
    {
        textMaxLines = lines
    }

    fun setTextPosition(position: Int)
    {
        textPosition = position
        // Each change of position rebuilds the children.
        layout()
    }

    fun setTextIconMargin(marginPx: Int)
    {
        iconTextMargin = marginPx
        layout()
    }

    fun setTextIconMarginRes(@DimenRes marginRes: Int)
    {
        iconTextMargin = resources.getDimensionPixelSize(marginRes)
        layout()
    }

    fun setTextSizeRes(@DimenRes sizeRes: Int)
    {
        // getDimension already returns pixels, so the PX unit keeps the size from being scaled a
        // second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(sizeRes))
    }

    fun setBreakStrategyBalanced()
    {
        textView.breakStrategy = LineBreaker.BREAK_STRATEGY_BALANCED
    }

    fun enableAutosizing(enable: Boolean)
    {
        // Turning this off returns the text to a fixed size.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView,
            if (enable) TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM else TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
    }
}
