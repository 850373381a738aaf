/*
 * Shows a month abbreviation above a day-of-month number in a square tile whose look comes from
 * three int flags: style, color and size. Each setter stores its value and calls refreshColors,
 * which repaints the background and both labels from the current style, color and themeContext, so
 * the flags can be set in any order. onMeasure turns size into an exact square, and
 * populateFromModel applies a DateTileModel in one call.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout

import androidx.annotation.ColorRes
import androidx.annotation.Dimension
import androidx.annotation.IntDef

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.time.DateTimeFormat
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.resolveDrawable
import com.syrino.android.extensions.setMarginsRes

import kotlin.annotation.AnnotationRetention
import kotlin.jvm.JvmOverloads

import org.threeten.bp.ZonedDateTime

class DateTileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
{

    @Dimension
    private val bigSize = resolveDimen(R.dimen.pixel_50dp)

    @Dimension
    private val regularSize = resolveDimen(R.dimen.pixel_44dp)

    @Dimension
    private val smallSize = resolveDimen(R.dimen.pixel_32dp)

    private val monthText: CustomTextView
    private val dayText: CustomTextView

    /**
     * The initializer does not run this setter, so without XML attributes the tile has no
     * background until style is assigned.
     */
    @Style
    @get:Style
    @setparam:Style
    var style = 0
        set(value)
        {
            field = value
            background = if (value.isEqualAny(Style.FILLED, Style.DARK))
                // mutate gives this view its own drawable state, so later colour changes do not
                // reach other views that use the same resource.
                resolveDrawable(R.drawable.rounded_rectangle_2dp_fill).mutate()
            else
                resolveDrawable(R.drawable.rounded_rectangle_2dp_border).mutate()

            refreshColors()
        }

    @Color
    @get:Color
    @setparam:Color
    var color = 0
        set(value)
        {
            field = value
            refreshColors()
        }

    @Size
    @get:Size
    @setparam:Size
    var size = 0
        set(value)
        {
            field = value
            // Only SMALL changes the text appearance and margin; REGULAR and BIG share the other
            // branch and differ only in measured size.
            when (value)
            {
                Size.SMALL ->
                {
                    monthText.setTextAppearance(R.style.TextStyle6_White_Regular_Center)
                    dayText.setTextAppearance(R.style.TextStyle3_White_Regular_Center)
                    // A negative top margin pulls the day number up under the month label.
                    dayText.setMarginsRes(top = R.dimen.pixel_neg_6dp)
                }
                else ->
                {
                    monthText.setTextAppearance(R.style.TextStyle5_Grey1_Heavy_Center)
                    dayText.setTextAppearance(R.style.TextStyle2_Grey1_Medium_Center)
                    dayText.setMarginsRes(top = R.dimen.pixel_neg_8dp)
                }
            }
            // refreshColors runs after setTextAppearance so that the style-based text colours
            // replace any colour carried by the appearance; requestLayout is needed because
            // onMeasure derives the tile size from size.
            refreshColors()
            requestLayout()
        }

    /**
     * Defaults to the current network's theme when the view is constructed; assigning a theme
     * repaints at once.
     */
    private var themeContext: ThemeData = Network.current().theme
        set(value)
        {
            field = value
            refreshColors()
        }

    init
    {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        setPadding(0, 0, 0, 0)

        // The labels are created before the XML attributes are read because the style and size
        // setters use them.
        monthText = CustomTextView(context)
        dayText = CustomTextView(context)
        addView(monthText)
        addView(dayText)

        monthText.setAllCaps(true)
        monthText.setPadding(0, 0, 0, 0)
        dayText.setAllCaps(true)
        dayText.setPadding(0, 0, 0, 0)

        if (attrs != null)
        {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.DateTileView)
            // Missing attributes fall back to FILLED and REGULAR.
            style = ta.getInt(R.styleable.DateTileView_smsDtvStyle, Style.FILLED)
            size = ta.getInt(R.styleable.DateTileView_smsDtvSize, Size.REGULAR)
            ta.recycle()
        }
    }

    private fun refreshColors()
    {
        val backgroundColor: MNColor
        val textColor: MNColor

        // Only the three Style constants are handled; any other value leaves the background and
        // text colours unchanged.
        when (style)
        {
            Style.DARK ->
            {
                // DARK ignores color and themeContext and uses fixed light text on a translucent
                // white background.
                ColorPainter.paintBackground(this, darkBackgroundRes)
                monthText.setTextColorRes(lightTextRes)
                dayText.setTextColorRes(lightTextRes)
            }
            Style.FILLED ->
            {
                // SPACE follows the theme's button colours, GREY_3 uses grey with white text, and
                // any other value falls back to placeholder.
                backgroundColor = when (color)
                {
                    Color.SPACE -> themeContext.buttonColor
                    Color.GREY_3 -> MNColor.grey_3
                    else -> MNColor.placeholder
                }
                textColor =
                    if (color == Color.SPACE) themeContext.textOnButtonColor else MNColor.white

                ColorPainter.paintBackground(this, backgroundColor)
                monthText.setTextColor(textColor)
                dayText.setTextColor(textColor)
            }
            Style.BORDER ->
            {
                // BORDER paints only a 1dp stroke and colours the text from the same family, using
                // the theme's on-white text colour for SPACE.
                backgroundColor = when (color)
                {
                    Color.SPACE -> themeContext.buttonColor
                    Color.GREY_3 -> MNColor.grey_3
                    else -> MNColor.placeholder
                }
                textColor = when (color)
                {
                    Color.SPACE -> themeContext.buttonTextOnWhiteBackground
                    Color.GREY_3 -> MNColor.grey_3
                    else -> MNColor.placeholder
                }

                ColorPainter.paintBackgroundStroke(
                    this, R.dimen.pixel_1dp,
                    backgroundColor
                )
                monthText.setTextColor(textColor)
                dayText.setTextColor(textColor)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int)
    {
        // The parent's specs are ignored, so the tile is always an exact square; for example,
        // SMALL measures smallSize by smallSize, and any unknown size uses regularSize.
        val finalSize = when (size)
        {
            Size.SMALL -> smallSize
            Size.BIG -> bigSize
            else -> regularSize
        }
        val heightSpec = MeasureSpec.makeMeasureSpec(finalSize, MeasureSpec.EXACTLY)
        val widthSpec = MeasureSpec.makeMeasureSpec(finalSize, MeasureSpec.EXACTLY)
        super.onMeasure(widthSpec, heightSpec)
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    /**
     * Each assignment triggers a repaint, and themeContext is set last so the final repaint uses
     * the model's theme; size is not part of the model and keeps its current value.
     */
    fun populateFromModel(model: DateTileModel)
    {
        style = model.style
        color = model.color
        themeContext = model.themeContext
        setDate(model.date)
    }

    /**
     * Both labels are formatted from the same date, using patterns obtained for this context.
     */
    fun setDate(date: ZonedDateTime) {
        monthText.text = date.format(
            DateTimeFormat.MONTH_SHORT
                .getNewFormat(context)
        )
        dayText.text = date.format(
            DateTimeFormat.DAY_OF_MONTH
                .getNewFormat(context)
        )
    }

    fun setThemeContext(space: OwnableSpace)
    {
        themeContext = space.theme
    }

    /**
     * These are source-retained int flags checked only by lint; at runtime the properties accept
     * any int.
     */
    @IntDef(Style.FILLED, Style.BORDER, Style.DARK)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Style
    {
        companion object
        {
            const val FILLED = 0
            const val BORDER = 1
            const val DARK = 2
        }
    }

    @IntDef(Color.SPACE, Color.GREY_3)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Color
    {
        companion object
        {
            const val SPACE = 0
            const val GREY_3 = 1
        }
    }

    @IntDef(Size.REGULAR, Size.SMALL, Size.BIG)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Size
    {
        companion object
        {
            const val REGULAR = 0
            const val SMALL = 1
            const val BIG = 2
        }
    }

    /**
     * themeContext defaults to the current network's theme when the model is created, and color
     * defaults to SPACE.
     */
    data class DateTileModel(
        @Style val style: Int,
        val date: ZonedDateTime,
        val themeContext: ThemeData = Network.current().theme,
        @Color val color: Int = Color.SPACE
    )

    companion object
    {
        // Fixed colour resources used only by the DARK style.
        @ColorRes private val lightTextRes = R.color.white
        @ColorRes private val darkBackgroundRes = R.color.white_alpha20
    }
}
