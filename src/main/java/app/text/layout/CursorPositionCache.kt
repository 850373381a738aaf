/*
 * Keeps a one-entry cache of the last horizontal cursor position asked of a TextLayout. The offset
 * and two flags form the key, so asking again with the same values skips the layout call.
 */
package app.text.layout

import androidx.compose.ui.text.android.TextLayout
import androidx.compose.ui.text.android.getLineForOffset

internal class CursorPositionCache(val layout: TextLayout) {
    var cachedKey: Int = -1
    var cachedPosition: Float = 0f

    fun getHorizontalPosition(offset: Int, usePrimaryDirection: Boolean, curserBidi: Boolean, primary: Boolean): Float {
        // An offset counts as a boundary only when usePrimaryDirection is set and it equals its
        // line's start or end.
        val isBoundary = usePrimaryDirection && layout.layout.getLineForOffset(offset, true).let { layout.getLineStart(it) == offset || layout.getLineEnd(it) == offset }

        // Packs the offset together with the primary/boundary flags into a single cache key.
        val key = (offset * 4) + when {
            primary && isBoundary -> 0
            primary -> 1
            isBoundary -> 2
            else -> 3
        }

        if (cachedKey == key) {
            return cachedPosition
        }

        val position = if (primary) {
            layout.getPrimaryHorizontal(offset, usePrimaryDirection)
        } else {
            layout.getSecondaryHorizontal(offset, usePrimaryDirection)
        }

        // Only calls with curserBidi set replace the cached entry; other results are returned
        // without touching the cache.
        if (curserBidi) {
            cachedKey = key
            cachedPosition = position
        }

        return position
    }
}
