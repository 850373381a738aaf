package app.text

import android.graphics.Typeface
import android.text.style.TypefaceSpan
import androidx.annotation.DoNotInline
import androidx.annotation.RequiresApi

/**
 * Builds a TypefaceSpan directly from a Typeface, a constructor available only from API 28.
 */
@RequiresApi(28)
object TypefaceSpanFactory {
    @DoNotInline
    fun createTypefaceSpan(typeface: Typeface): TypefaceSpan {
        return TypefaceSpan(typeface)
    }
}
