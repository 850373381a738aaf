package com.syrino.android.models.utils

import android.text.SpannableStringBuilder
import android.widget.TextView

/**
 * Text that grows by appends and keeps the spans (colours, styles) of what is appended; the
 * console view prints it into its output view.
 */
class SpannedBuffer {
    private val text = SpannableStringBuilder()

    /** Appends a span-carrying text as it is, anything else as its string form. */
    fun append(content: Any?): SpannedBuffer = apply {
        if (content is CharSequence) text.append(content) else text.append(content.toString())
    }

    fun delete(start: Int, end: Int): SpannedBuffer = apply {
        text.delete(start, end)
    }

    fun clear() = text.clear()

    fun length(): Int = text.length

    fun printToTextView(view: TextView) {
        view.setText(SpannableStringBuilder(text), TextView.BufferType.SPANNABLE)
    }

    override fun toString(): String = text.toString()
}
