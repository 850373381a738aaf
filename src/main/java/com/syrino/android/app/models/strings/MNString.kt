/*
 * Stores one of four sources: a plain string, a string resource with arguments, a plural resource,
 * or a list of parts. Text is resolved only when get receives a Context. Resolution takes the
 * first source present in the order parts, plural, string resource, text; it then adds whatever +=
 * appended and applies the case mode. plus and append return new parts-based instances, while +=
 * changes this instance's appended list. The case variants copy every field and a snapshot of
 * appended.
 */
package com.syrino.android.app.models.strings

import android.content.Context
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import java.util.Locale

/**
 * Text that is resolved only when shown: a plain string, a string resource with its format
 * arguments (which may be MNStrings themselves), a plural resource, or a sequence of these.
 */
class MNString private constructor(
    private val text: String?,
    @StringRes private val stringRes: Int,
    @PluralsRes private val pluralRes: Int,
    private val quantity: Int,
    private val args: List<Any?>,
    private val parts: List<MNString>?,
    private val case: Int,
) : Serializable {
    /** What += appended to this string, shown after it. */
    private val appended = ArrayList<MNString>()

    /**
     * Resolves against the handler's viewContext.
     */
    operator fun get(handler: SubscriptionHandler): String = get(handler.viewContext)

    operator fun get(context: Context): String {
        // Parts win over every other field, so an instance built by fromParts never reads text or
        // a resource.
        val resolved = when {
            parts != null -> parts.joinToString("") { it.get(context) }
            // The quantity picks the plural form, and any MNString arguments are resolved first.
            pluralRes != 0 -> context.resources.getQuantityString(pluralRes, quantity, *resolveArgs(context))
            // With no arguments, the resource is read without formatting.
            stringRes != 0 -> if (args.isEmpty()) context.getString(stringRes) else context.getString(stringRes, *resolveArgs(context))
            else -> this.text.orEmpty()
        }
        // Appended text is joined before the case is applied, so the case covers it too. Example:
        // "ab" with "c" appended and CASE_UPPER gives "ABC".
        val text = if (appended.isEmpty()) resolved else resolved + appended.joinToString("") { it.get(context) }
        return when (case) {
            CASE_UPPER -> text.uppercase(Locale.getDefault())
            CASE_LOWER -> text.lowercase(Locale.getDefault())
            // Only the first character changes: "hello world" becomes "Hello world".
            CASE_CAPITALIZED -> text.replaceFirstChar { it.titlecase(Locale.getDefault()) }
            else -> text
        }
    }

    /**
     * Resolves nested MNString arguments with the same context; other arguments pass through
     * unchanged.
     */
    private fun resolveArgs(context: Context): Array<Any?> =
        args.map { if (it is MNString) it.get(context) else it }.toTypedArray()

    /** A resource always counts as text; only a plain string (or parts of them) can be blank. */
    fun isBlank(): Boolean = when {
        // Blank only when every part and every appended piece is blank. An empty parts list counts
        // as blank.
        parts != null -> parts.all { it.isBlank() } && appended.all { it.isBlank() }
        stringRes != 0 || pluralRes != 0 -> false
        else -> text.isNullOrBlank() && appended.all { it.isBlank() }
    }

    fun isNotBlank(): Boolean = !isBlank()

    /** A new MNString: this one followed by the text (this one stays as it is). */
    fun append(other: String): MNString = plus(other)

    fun append(other: MNString): MNString = plus(other)

    operator fun plus(other: String): MNString = fromParts(listOf(this, fromString(other)))

    operator fun plus(other: MNString): MNString = fromParts(listOf(this, other))

    operator fun plusAssign(other: String) {
        appended.add(fromString(other))
    }

    operator fun plusAssign(other: MNString) {
        appended.add(other)
    }

    operator fun plusAssign(@StringRes other: Int) {
        appended.add(fromStringRes(other))
    }

    /** This text followed by a down arrow when [show] (the action opens a further menu), else this. */
    fun withConditionalDownArrow(show: Boolean): MNString = if (show) this + DOWN_ARROW_SUFFIX else this

    /**
     * The copy receives the appended pieces present now; later += calls on either instance do not
     * affect the other.
     */
    fun withUpperCase(): MNString = MNString(text, stringRes, pluralRes, quantity, args, parts, CASE_UPPER).also { it.appended.addAll(appended) }

    fun withLowerCase(): MNString = MNString(text, stringRes, pluralRes, quantity, args, parts, CASE_LOWER).also { it.appended.addAll(appended) }

    fun capitalizeFirstLetter(): MNString = MNString(text, stringRes, pluralRes, quantity, args, parts, CASE_CAPITALIZED).also { it.appended.addAll(appended) }

    override fun equals(other: Any?): Boolean =
        other is MNString && text == other.text && stringRes == other.stringRes && pluralRes == other.pluralRes &&
            quantity == other.quantity && args == other.args && parts == other.parts && case == other.case &&
            appended == other.appended

    /**
     * Leaves appended out. Equal instances still hash alike, because equals compares all of these
     * fields too.
     */
    override fun hashCode(): Int = listOf(text, stringRes, pluralRes, quantity, args, parts, case).hashCode()

    /**
     * A plain string prints only its text; appended pieces and the case mode are not shown.
     */
    override fun toString(): String = text ?: "MNString(res=$stringRes, plural=$pluralRes, args=$args, parts=$parts)"

    companion object {
        private const val DOWN_ARROW_SUFFIX = " \u2193"
        private const val CASE_NONE = 0
        private const val CASE_UPPER = 1
        private const val CASE_LOWER = 2
        private const val CASE_CAPITALIZED = 3

        @JvmField
        val EMPTY = fromString("")

        /**
         * Null becomes an empty string, so fromString(null) equals EMPTY.
         */
        @JvmStatic
        fun fromString(text: String?): MNString = MNString(text.orEmpty(), 0, 0, 0, emptyList(), null, CASE_NONE)

        @JvmStatic
        fun fromStringRes(@StringRes stringRes: Int, vararg args: Any?): MNString =
            MNString(null, stringRes, 0, 0, args.toList(), null, CASE_NONE)

        @JvmStatic
        fun fromPluralStringRes(@PluralsRes pluralRes: Int, quantity: Int, vararg args: Any?): MNString =
            MNString(null, 0, pluralRes, quantity, args.toList(), null, CASE_NONE)

        /**
         * Used by plus and by MNStringBuilder.build, which passes a copy of its list.
         */
        internal fun fromParts(parts: List<MNString>): MNString = MNString(null, 0, 0, 0, emptyList(), parts, CASE_NONE)
    }
}
