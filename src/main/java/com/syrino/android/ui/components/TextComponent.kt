/*
 * Shows a TextModel in a CustomTextView built in code. onRenderLayout sets the look, alignment,
 * line limit, margins and padding from the model; onPopulateView sets the text, choosing among
 * HTML with a link listener, plain HTML, and plain text. applyTextStyle decodes the packed style
 * value and is public so other views can share the look. The component's style and alignment
 * setters write to the model, which the next render reads.
 */
package com.syrino.android.ui.components

import android.graphics.Typeface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.CustomTextView

/**
 * A block of text. A large style value packs the look: bits 20-23 the size step (1 largest, 6
 * smallest), bits 16-19 the weight (0 regular, 1 medium, 2 bold), bits 8-15 the color (a value
 * past the table: white, as on the network's background), bits 0-7 further flags (bit 5
 * uppercase). Small values are plain style codes and use the body look.
 */
class TextComponent(model: TextModel) : BaseComponent<TextComponent, TextModel>(model)
{
    companion object
    {
        // Index 0 is the body size used by plain style codes; 1 to 6 are the packed size steps.
        private val SIZES_SP = floatArrayOf(16f, 24f, 20f, 16f, 14f, 12f, 10f)

        private val COLORS = intArrayOf(
            R.color.grey_1, R.color.grey_2, R.color.grey_3, R.color.grey_4,
            // slot 4: the secondary line under a title on white (descriptions, subtitles, labels), which grey_5 left unread
            R.color.grey_3, R.color.grey_6, R.color.grey_7, R.color.white,
            R.color.black, R.color.primary_brand_color
        )

        /**
         * Gives the text view the look of a packed style value (see the class comment).
         */
        @JvmStatic
        fun applyTextStyle(view: TextView, style: Int)
        {
            // Any value from 0x100000 up is packed. For 0x510220: size 5 gives 12sp, weight 1
            // medium, color 2 grey_3, and bit 5 with size 5 gives uppercase. A plain code gives
            // 16sp regular grey_1.
            val packed = style >= 0x100000
            val size = if (packed) (style shr 20) and 0xF else 0
            val weight = if (packed) (style shr 16) and 0xF else 0
            val color = if (packed) (style shr 8) and 0xFF else 0
            // Sizes past 6 fall to index 6, 10sp; a packed size of 0 takes the body 16sp.
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, SIZES_SP[size.coerceIn(0, SIZES_SP.size - 1)])
            view.typeface = Typeface.create(if (weight >= 1) "sans-serif-medium" else "sans-serif",
                if (weight >= 2) Typeface.BOLD else Typeface.NORMAL)
            view.setTextColor(ContextCompat.getColor(view.context, COLORS.getOrElse(color) { R.color.white }))
            // Uppercase applies only to sizes 5 and up, the two smallest steps: 0x321020 has bit 5
            // set but size 3, so its text stays as typed.
            view.isAllCaps = packed && (style and 0x20) != 0 && size >= 5
        }

        @JvmStatic
        @JvmOverloads
        fun create(text: MNString, style: Int, horizontalAlignment: Int = 0): TextComponent =
            TextComponent(TextModel().setText(text).setStyle(style).setHorizontalAlignment(horizontalAlignment))

        @JvmStatic
        @JvmOverloads
        fun create(text: String?, style: Int, horizontalAlignment: Int = 0): TextComponent =
            create(MNString.fromString(text ?: ""), style, horizontalAlignment)

        @JvmStatic
        @JvmOverloads
        fun create(@StringRes textId: Int, style: Int, horizontalAlignment: Int = 0): TextComponent =
            create(MNString.fromStringRes(textId), style, horizontalAlignment)
    }

    /**
     * Read only after createView has built the root, which is a CustomTextView.
     */
    val textView: CustomTextView
        get() = rootView as CustomTextView

    /**
     * The JVM name keeps this setter apart from the fluent setStyle, which takes the same argument
     * and differs only in return type.
     */
    @set:JvmName("assignStyle")
    var style: Int
        get() = model.style
        set(value) { model.setStyle(value) }

    @set:JvmName("assignHorizontalAlignment")
    var horizontalAlignment: Int
        get() = model.horizontalAlignment
        set(value) { model.setHorizontalAlignment(value) }

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        if (!hasRootView())
        {
            rootView = CustomTextView(inflater.context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        return super.createView(inflater, container, savedInstanceState)
    }

    override fun onInitializeLayout(rootView: View) {}

    override fun onRenderLayout()
    {
        val view = textView
        applyTextStyle(view, model.style)
        // 0, 1 and 2 map to start, center and end; any other value is used as raw Gravity flags,
        // so Gravity.CENTER (17) centers both ways.
        view.gravity = when (model.horizontalAlignment)
        {
            0 -> Gravity.START
            1 -> Gravity.CENTER_HORIZONTAL
            2 -> Gravity.END
            else -> model.horizontalAlignment
        }
        // Zero or less means no line limit.
        if (model.maxLines > 0) view.maxLines = model.maxLines else view.maxLines = Int.MAX_VALUE
        applyMargins()
        applyPadding()
    }

    override fun onPopulateView()
    {
        val view = textView
        // textAsHtml wins over htmlText; with neither, or with an empty result, the plain text is
        // shown.
        val html = model.textAsHtml ?: model.htmlText?.get(viewContext)
        val linkListener = linkClickedListener
        if (!html.isNullOrEmpty() && linkListener != null)
        {
            // With a listener, CustomTextView handles both the HTML and the link taps itself.
            view.setOnLinkClickedListener { _, link -> linkListener.accept(link) }
            view.setTextAsHtml(html)
        }
        else if (!html.isNullOrEmpty())
        {
            view.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)
            // With link clicks off, a tap anywhere reaches the component's click handler.
            view.movementMethod = if (model.htmlLinkClickEnabled) LinkMovementMethod.getInstance() else null
            if (model.useThemeForLinks) view.setLinkTextColor(themeContext.linkColor.get(viewContext))
        }
        else
        {
            view.text = model.text.get(viewContext)
        }
        // Applied last so it beats the color that applyTextStyle set during render; a later render
        // resets the color until the next populate.
        model.overrideTextColor?.let { view.setTextColor(it.get(viewContext)) }
    }

    /**
     * Read only in onPopulateView, so a listener set after population takes effect at the next
     * populate.
     */
    var linkClickedListener: MNConsumer<LinkInfo>? = null
        private set

    /** Link taps in the HTML text go to [listener] instead of opening the address. */
    fun setOnLinkClickedListener(listener: MNConsumer<LinkInfo>?): TextComponent
    {
        linkClickedListener = listener
        return this
    }

    fun setStyle(style: Int): TextComponent
    {
        model.setStyle(style)
        return this
    }

    fun setHorizontalAlignment(alignment: Int): TextComponent
    {
        model.setHorizontalAlignment(alignment)
        return this
    }

    fun setText(text: MNString): TextComponent
    {
        model.setText(text)
        return this
    }

    fun setText(text: String?): TextComponent
    {
        model.setText(text)
        return this
    }
}
