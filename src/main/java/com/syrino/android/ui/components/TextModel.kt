package com.syrino.android.ui.components

import androidx.annotation.StringRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The model of a block of text. The style packs the look (see TextComponent); the alignment is
 * 0 start, 1 center, 2 end, or a Gravity value.
 */
open class TextModel : BaseComponentModel<TextModel>()
{
    var text: MNString = MNString.EMPTY
        @JvmName("assignText") set(value)
        {
            field = value
            textAsHtml = null
            htmlText = null
        }

    /**
     * When set, this html is shown in place of [text].
     */
    @set:JvmName("assignTextAsHtml")
    var textAsHtml: String? = null

    /**
     * Html given as an MNString (a string resource with arguments), resolved when drawn; shown in
     * place of [text] like [textAsHtml].
     */
    var htmlText: MNString? = null

    /**
     * False: taps on links inside the html go to the model's click handler instead of opening the
     * link.
     */
    @set:JvmName("assignHtmlLinkClickEnabled")
    var htmlLinkClickEnabled: Boolean = true

    /**
     * When set, this colour replaces the text colour of the style.
     */
    @set:JvmName("assignOverrideTextColor")
    var overrideTextColor: MNColor? = null

    @set:JvmName("assignStyle")
    var style: Int = 0

    @set:JvmName("assignHorizontalAlignment")
    var horizontalAlignment: Int = 0

    /**
     * Links in html text take the theme's link color instead of the text color.
     */
    @set:JvmName("assignUseThemeForLinks")
    var useThemeForLinks: Boolean = false

    /**
     * 0 means no limit.
     */
    @set:JvmName("assignMaxLines")
    var maxLines: Int = 0

    fun setText(text: MNString): TextModel
    {
        this.text = text
        markDirty()
        return this
    }

    fun setText(text: String?): TextModel = setText(MNString.fromString(text ?: ""))

    fun setText(@StringRes textId: Int): TextModel = setText(MNString.fromStringRes(textId))

    fun setTextAsHtml(html: String?): TextModel
    {
        textAsHtml = html
        markDirty()
        return this
    }

    fun setTextAsHtml(html: MNString): TextModel
    {
        textAsHtml = null
        htmlText = html
        markDirty()
        return this
    }

    fun setHtmlLinkClickEnabled(enabled: Boolean): TextModel
    {
        htmlLinkClickEnabled = enabled
        markDirty()
        return this
    }

    fun setOverrideTextColor(color: MNColor?): TextModel
    {
        overrideTextColor = color
        markDirty()
        return this
    }

    fun setStyle(style: Int): TextModel
    {
        this.style = style
        markDirty()
        return this
    }

    fun setHorizontalAlignment(alignment: Int): TextModel
    {
        horizontalAlignment = alignment
        markDirty()
        return this
    }

    fun setUseThemeForLinks(useTheme: Boolean): TextModel
    {
        useThemeForLinks = useTheme
        markDirty()
        return this
    }

    fun setMaxLines(lines: Int): TextModel
    {
        maxLines = lines
        markDirty()
        return this
    }

    fun clearMaxLines(): TextModel = setMaxLines(0)

    fun hasHtml(): Boolean = !textAsHtml.isNullOrEmpty() || htmlText != null
}
