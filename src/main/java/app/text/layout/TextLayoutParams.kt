/*
 * Holds the settings for one StaticLayout and checks their ranges when built.
 * Api23StaticLayoutFactory copies these settings onto the builder.
 */
package app.text.layout

import android.text.Layout
import android.text.TextDirectionHeuristic
import android.text.TextPaint
import android.text.TextUtils

class TextLayoutParams(
    val text: CharSequence,
    val start: Int,
    val end: Int,
    val paint: TextPaint,
    val width: Int,
    val textDirection: TextDirectionHeuristic,
    val alignment: Layout.Alignment,
    val maxLines: Int,
    val ellipsize: TextUtils.TruncateAt?,
    val ellipsizedWidth: Int,
    val lineSpacingMultiplier: Float,
    val lineSpacingExtra: Float,
    val justificationMode: Int,
    val includePad: Boolean,
    val useLineSpacingFromFallbacks: Boolean,
    val breakStrategy: Int,
    val hyphenationFrequency: Int,
    val leadingIndents: IntArray?,
    val trailingIndents: IntArray?
) {
    /**
     * A failed require throws IllegalArgumentException. For example, start 3 with end 2 fails, and
     * end equal to text.length passes. Zero is allowed for maxLines, width, ellipsizedWidth and
     * the multiplier. The indent arrays are not checked.
     */
    init {
        require(start >= 0 && start <= end)
        require(end >= 0 && end <= text.length)
        require(maxLines >= 0)
        require(width >= 0)
        require(ellipsizedWidth >= 0)
        require(lineSpacingMultiplier >= 0f)
    }
}
