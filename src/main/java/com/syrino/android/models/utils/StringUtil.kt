/*
 * Groups stateless string helpers, several of which map null or blank input to an empty string or
 * false instead of throwing.
 */
package com.syrino.android.models.utils

import com.syrino.android.app.models.strings.MNString
import android.content.Context
import android.util.Patterns
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

/** String helpers shared by the app: resources, e-mail checks, counts and truncation. */
object StringUtil {
    private const val ELLIPSIS = "…"
    /**
     * Group 1 is the tag without its '#', made of letters, digits and underscores.
     */
    private val HASHTAG_PATTERN: Pattern = Pattern.compile("#(\\w+)")

    @JvmStatic
    fun getString(@StringRes stringResId: Int, context: Context): String = context.getString(stringResId)

    @JvmStatic
    fun getString(context: Context, @StringRes stringResId: Int, vararg arguments: Any?): String =
        // An MNString argument (a space's silo name, say) is put in as its text.
        context.getString(stringResId, *arguments.map { if (it is MNString) it.get(context) else it }.toTypedArray())

    /** The quantity picks the plural form and is also the one format argument. */
    @JvmStatic
    fun getPluralString(context: Context, @PluralsRes pluralResId: Int, quantity: Int): String =
        context.resources.getQuantityString(pluralResId, quantity, quantity)

    @JvmStatic
    fun isValidEmailAddress(email: CharSequence?): Boolean =
        !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    /** Shortens a count for display: 999 stays, 1234 becomes "1.2K", 2500000 becomes "2.5M". */
    @JvmStatic
    @JvmOverloads
    fun minifyNumber(number: Long, roundingMode: RoundingMode = RoundingMode.HALF_UP): String {
        val units = arrayOf("", "K", "M", "B", "T")
        var value = BigDecimal.valueOf(number)
        var unit = 0
        val thousand = BigDecimal.valueOf(1000)
        // Divides by 1000 until the value is under 1000 or the unit is T; BigDecimal division by
        // 1000 is always exact.
        while (value.abs() >= thousand && unit < units.size - 1) {
            value = value.divide(thousand)
            unit++
        }
        // Values from -999 to 999 come back as plain digits.
        if (unit == 0) return number.toString()
        var scaled = value.setScale(1, roundingMode)
        // Rounding can reach 1000 again: 999999 is 999.999K, rounds to 1000.0K, and so ends as
        // "1M".
        if (scaled.abs() >= thousand && unit < units.size - 1) {
            scaled = scaled.divide(thousand).setScale(1, roundingMode)
            unit++
        }
        // For 10000, the value 10.0 becomes 1E+1 after stripTrailingZeros; toPlainString prints it
        // as "10", giving "10K".
        return scaled.stripTrailingZeros().toPlainString() + units[unit]
    }

    @JvmStatic
    fun minifyNumber(number: Int): String = minifyNumber(number.toLong())

    @JvmStatic
    fun minifyNumber(number: Int, roundingMode: RoundingMode): String = minifyNumber(number.toLong(), roundingMode)

    /** Text longer than maxLength is cut to maxLength characters and ends in an ellipsis. */
    @JvmStatic
    fun truncateTextWithEllipsis(text: CharSequence?, maxLength: Int): CharSequence {
        if (text == null) return ""
        if (text.length <= maxLength) return text
        // trimEnd drops a space left at the cut, so ("Hello world", 6) gives "Hello…"; a negative
        // maxLength gives only the ellipsis.
        return text.subSequence(0, maxOf(0, maxLength)).toString().trimEnd() + ELLIPSIS
    }

    @JvmStatic
    fun truncateTextWithEllipsis(text: String?, maxLength: Int): String =
        truncateTextWithEllipsis(text as CharSequence?, maxLength).toString()

    /**
     * Only the first character changes, and only when it is lower case.
     */
    @JvmStatic
    fun capFirstLetter(text: String?): String =
        text?.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }.orEmpty()

    /** Joins the parts one a line. */
    @JvmStatic
    fun addNewlines(vararg parts: String?): String = parts.filterNotNull().joinToString("\n")

    /**
     * Null becomes the four letters "null", not an empty string.
     */
    @JvmStatic
    fun toStringOrNullText(value: Any?): String = value?.toString() ?: "null"

    @JvmStatic
    fun isPrintableChar(c: Char): Boolean {
        val block = Character.UnicodeBlock.of(c)
        // UnicodeBlock.of gives null for a char in no defined block; such chars and the SPECIALS
        // block count as unprintable, like control chars.
        return !Character.isISOControl(c) && block != null && block != Character.UnicodeBlock.SPECIALS
    }

    @JvmStatic
    fun getHashtagsMatcher(text: CharSequence): Matcher = HASHTAG_PATTERN.matcher(text)
}
