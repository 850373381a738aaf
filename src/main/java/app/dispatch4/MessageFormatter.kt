package app.dispatch4

import com.syrino.android.data.json.ListData

/**
 * Log-message helpers of the lambda classes.
 */
object MessageFormatter {

    /** Appends the number of items in the list and then the suffix to the builder. */
    @JvmStatic
    fun format(list: ListData<*>, builder: StringBuilder, suffix: String): String =
        builder.append(list.items.size).append(suffix).toString()
}
