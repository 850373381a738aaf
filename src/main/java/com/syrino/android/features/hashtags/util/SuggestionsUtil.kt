package com.syrino.android.features.hashtags.util

import android.text.style.ForegroundColorSpan
import android.widget.EditText
import com.syrino.android.app.models.spaces.api.Network

/**
 * Hashtags in the text being edited: finding them to color them, and putting a chosen one in place
 * of the '#' query being typed.
 */
object SuggestionsUtil
{
    /** A '#' followed by letters, digits or underscores. */
    private val HASHTAG = Regex("#[\\p{L}\\p{N}_]+")

    /**
     * Called from onTextChanged: drops the colors painted so far (a changed word may no longer be
     * a hashtag) and returns the ranges of the hashtags now in the text, in the network's link
     * color, to be painted in afterTextChanged.
     */
    @JvmStatic
    fun doOnTextChanged(editText: EditText, s: CharSequence?, start: Int, before: Int, count: Int): ArrayList<TextColorizationWrapper>
    {
        editText.text?.let { editable ->
            editable.getSpans(0, editable.length, ForegroundColorSpan::class.java).forEach { editable.removeSpan(it) }
        }
        val color = Network.current().theme.linkColor
        return HASHTAG.findAll(s ?: "").mapTo(ArrayList()) { TextColorizationWrapper(it.range.first, it.range.last + 1, color) }
    }

    /**
     * Replaces the '#' word that ends at the cursor with the hashtag (a '#' is added when it lacks
     * one) and a space, and puts the cursor after them. With no '#' word at the cursor the hashtag
     * is inserted there.
     */
    @JvmStatic
    fun addHashtag(hashtag: String, editText: EditText)
    {
        val editable = editText.text ?: return
        val tag = if (hashtag.startsWith("#")) hashtag else "#$hashtag"
        val cursor = editText.selectionEnd.coerceIn(0, editable.length)
        var wordStart = cursor
        while (wordStart > 0 && !editable[wordStart - 1].isWhitespace()) wordStart--
        val replaceFrom = editable.lastIndexOf('#', cursor - 1).takeIf { it >= wordStart } ?: cursor
        editable.replace(replaceFrom, cursor, "$tag ")
        editText.setSelection((replaceFrom + tag.length + 1).coerceAtMost(editable.length))
    }
}
