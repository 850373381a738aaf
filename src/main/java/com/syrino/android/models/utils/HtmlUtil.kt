package com.syrino.android.models.utils

import android.text.Html
import androidx.core.text.HtmlCompat

/** Plain text out of the HTML that the server sends in posts, names and messages. */
object HtmlUtil {
    /** The text without tags, with entities decoded. */
    @JvmStatic
    fun stripHtml(html: String?): String =
        if (html.isNullOrEmpty()) "" else HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()

    @JvmStatic
    fun unescapeHtml(text: String?): String = if (text.isNullOrEmpty()) "" else Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString()

    /** Drops what the text views can't show: scripts, styles and comments, keeping the rest. */
    @JvmStatic
    fun stripInvalidHtml(html: String?): String =
        html.orEmpty()
            .replace(Regex("(?is)<(script|style)[^>]*>.*?</\\1>"), "")
            .replace(Regex("(?s)<!--.*?-->"), "")
}
