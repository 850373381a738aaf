package app.text

/**
 * Text checks shared by the lambda classes.
 */
object TextChecks {

    /** True when the text is empty or holds only whitespace. */
    @JvmStatic
    fun isBlank(text: CharSequence): Boolean = text.isBlank()
}
