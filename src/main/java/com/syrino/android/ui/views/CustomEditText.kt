/*
 * A mentions edit text that applies a font named in XML and converts between member mention spans
 * and HTML. In that HTML, each mention is an anchor to a member path under the current network.
 * setMentionText reads such anchors into MentionSpans, and textWithMentionAnchors writes spans
 * back out as anchors. An optional mention click action fires from onTouchEvent when a tap lands
 * on a mention span. The remaining helpers cover focus and keyboard, cursor, length limits and
 * colouring.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorInt
import androidx.core.text.HtmlCompat
import com.linkedin.android.spyglass.mentions.MentionSpan
import com.linkedin.android.spyglass.mentions.Mentionable
import com.linkedin.android.spyglass.ui.MentionsEditText
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.utils.FontLoader
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.MemberMention
import timber.log.Timber

/**
 * The app's edit text: a mentions-aware field with the custom typeface and small helpers for
 * focus, length and text. Mentions are written out as the anchors of MentionUtil.
 */
open class CustomEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : MentionsEditText(context, attrs, defStyleAttr)
{
    /**
     * Null means taps on mentions do nothing beyond the base class handling.
     */
    private var onMentionClickAction: MNConsumer<Mentionable>? = null

    init
    {
        // The layout editor preview skips the font lookup.
        if (!isInEditMode)
        {
            val a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView)
            // Index 1 of the CustomTextView styleable holds the font name, read the same way as in
            // CustomTextView.
            val fontName = a.getString(1)
            if (fontName != null)
            {
                val typeface: Typeface? = FontLoader.getFontByName(fontName)
                if (typeface != null) setTypeface(typeface) else Timber.i("Requested typeface '$fontName' not found")
            }
            a.recycle()
        }
    }

    /**
     * An empty string stands in for null text, so the blank checks never see null.
     */
    val trimmedText: String
        get() = text?.toString()?.trim() ?: ""

    fun isBlank(): Boolean = trimmedText.isEmpty()

    fun isNotBlank(): Boolean = !isBlank()

    /**
     * The text with each mention written as an anchor to the mentioned member.
     */
    val textWithMentionAnchors: String
        get()
        {
            val editable = mentionsText
            // Works on a copy, so the URL spans added below never reach the field's own text.
            val builder = android.text.SpannableStringBuilder(editable)
            for (span in editable.getSpans(0, editable.length, MentionSpan::class.java))
            {
                val start = editable.getSpanStart(span)
                val end = editable.getSpanEnd(span)
                // For example, a mention of member 42 in network 7 becomes a link to
                // /spaces/7/members/42 over the mention's characters.
                builder.setSpan(URLSpan("/spaces/${Network.current().id}/members/${span.mention.suggestibleId}"), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // Only anchors with that numeric member path gain data-mention="true", which sets them
            // apart from ordinary links in the same HTML.
            return HtmlCompat.toHtml(builder, HtmlCompat.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE).trim()
                .replace(Regex("<a href=\"(/spaces/\\d+/members/\\d+)\">"), "<a href=\"\$1\" data-mention=\"true\">")
        }

    /**
     * Runs [block] with the new text after every change, and returns the watcher so it can be
     * removed again.
     */
    fun addAfterTextChangedWatcher(block: (String) -> Unit): TextWatcher
    {
        val watcher = object : TextWatcher
        {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // A null editable reaches the block as an empty string.
            override fun afterTextChanged(s: Editable?) = block(s?.toString() ?: "")
        }
        addTextChangedListener(watcher)
        return watcher
    }

    fun forceFocus(showKeyboard: Boolean)
    {
        requestFocus()
        if (showKeyboard)
        {
            // Posted so the keyboard is requested after the focus change has been processed.
            post {
                (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                    ?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    fun forceClearFocus(hideKeyboard: Boolean)
    {
        clearFocus()
        if (hideKeyboard)
        {
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    fun setText(text: MNString)
    {
        setText(text.get(context))
    }

    fun clear()
    {
        setText("")
    }

    fun setCursorToEnd()
    {
        setSelection(text?.length ?: 0)
    }

    fun appendSpace()
    {
        append(" ")
    }

    /** Appends "?" unless the trimmed text already ends with one; true when it was added. The cursor stays before it. */
    fun appendQuestionMark(): Boolean
    {
        if (trimmedText.endsWith("?")) return false
        // Read before the append moves the cursor. A value of -1 (no selection) skips the restore.
        val cursor = selectionEnd
        append("?")
        if (cursor >= 0) setSelection(cursor)
        return true
    }

    fun setMaxLength(maxLength: Int)
    {
        // Replaces every other input filter on the field, not only an earlier length limit.
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }

    fun setTextColorByRange(start: Int, end: Int, @ColorInt color: Int)
    {
        val editable = text ?: return
        // Empty, reversed or out-of-range ranges are ignored, so setSpan is never given bad
        // offsets.
        if (start < 0 || end > editable.length || start >= end) return
        editable.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Shows content written with mention anchors, each anchor as its name held as a mention of its member.
     */
    fun setMentionText(content: String?)
    {
        val html = HtmlCompat.fromHtml(content ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
        // Trailing whitespace from fromHtml is cut off. Offsets from html still match because only
        // the end is trimmed, and span ends are clamped to the shorter text below.
        setText(html.toString().trimEnd())
        val editable = mentionsText
        for (link in html.getSpans(0, html.length, URLSpan::class.java))
        {
            // Links whose URL does not end in a numeric member path are skipped and remain plain
            // text.
            val id = Regex("/spaces/\\d+/members/(\\d+)$").find(link.url)?.groupValues?.get(1)?.toLongOrNull() ?: continue
            val start = html.getSpanStart(link)
            val end = minOf(html.getSpanEnd(link), editable.length)
            // The member is built from the link alone: the id comes from the URL, and the name
            // from the linked text with one leading @ removed.
            val member = PersonThinData().apply { this.id = id; fullName = html.substring(start, end).removePrefix("@") }
            editable.setSpan(MentionSpan(MemberMention(member)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    fun setMentionTextWithEmbeddedLinks(content: String?) = setMentionText(content)

    /**
     * Colors each #hashtag of the text in the link color.
     */
    fun setHashtagsTextWithColorization()
    {
        val editable = text ?: return
        val color = linkTextColors.defaultColor
        // The \w match stops at the first non-word character, so "#tag!" colours only "#tag".
        // range.last is inclusive, hence the +1.
        Regex("#\\w+").findAll(editable).forEach {
            editable.setSpan(ForegroundColorSpan(color), it.range.first, it.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    fun setOnMentionClickAction(action: MNConsumer<Mentionable>?)
    {
        onMentionClickAction = action
    }

    override fun onTouchEvent(event: MotionEvent): Boolean
    {
        // The base class handles the touch first, for example placing the cursor. Its result is
        // returned unchanged.
        val handled = super.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_UP && onMentionClickAction != null)
        {
            // The character offset under the finger. An empty range at that offset also returns
            // spans that merely touch it, so a tap at a mention's edge still counts.
            val offset = getOffsetForPosition(event.x, event.y)
            val editable = mentionsText
            editable.getSpans(offset, offset, MentionSpan::class.java).firstOrNull()?.let {
                onMentionClickAction?.accept(it.mention)
            }
        }
        return handled
    }
}
