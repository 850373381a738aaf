/*
 * Builds a StaticLayout from a TextLayoutParams using StaticLayout.Builder, available from API 23.
 * Each setting is copied from the params onto the builder. Justification mode is added only on API
 * 26 and up, and line spacing from fallback fonts only on API 28 and up. Both are set through
 * helper objects.
 */
package app.text.layout

import android.os.Build
import android.text.StaticLayout
import androidx.annotation.DoNotInline
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.M)
internal class Api23StaticLayoutFactory : StaticLayoutFactory {
    @DoNotInline
    override fun create(params: TextLayoutParams): StaticLayout {
        // The builder lays out only text from start to end at the given width, and setLineSpacing
        // takes the extra spacing first and the multiplier second.
        val builder = StaticLayout.Builder
            .obtain(
                params.text,
                params.start,
                params.end,
                params.paint,
                params.width
            )
            .setTextDirection(params.textDirection)
            .setAlignment(params.alignment)
            .setMaxLines(params.maxLines)
            .setEllipsize(params.ellipsize)
            .setEllipsizedWidth(params.ellipsizedWidth)
            .setLineSpacing(params.lineSpacingExtra, params.lineSpacingMultiplier)
            .setIncludePad(params.includePad)
            .setBreakStrategy(params.breakStrategy)
            .setHyphenationFrequency(params.hyphenationFrequency)
            .setIndents(params.leadingIndents, params.trailingIndents)
        // setJustificationMode exists on the builder only from API 26, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 26) {
            Api26Helper.setJustificationMode(builder, params.justificationMode)
        }
        if (Build.VERSION.SDK_INT >= 28) {
            // setUseLineSpacingFromFallbacks exists only from API 28.
            Api28Helper.setUseLineSpacingFromFallbacks(
                builder,
                params.useLineSpacingFromFallbacks
            )
        }
        return builder.build()
    }
}
