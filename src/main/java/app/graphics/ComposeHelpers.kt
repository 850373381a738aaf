/*
 * Top-level helpers for Compose: a linear coordinate transform, group closing after a composable
 * call, a closed path segment, and a metadata flag read.
 */
package app.graphics

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.PathBuilder
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags

/**
 * For example, value 10, origin 4, scale 2 and offset 1 give (10 - 4) * 2 + 1 = 13.
 */
fun scaleOffset(value: Float, origin: Float, scale: Float, offset: Float): Float =
    (value - origin) * scale + offset

fun runInReplaceableGroups(key: Int, function: Function2<Composer?, Int, Unit>, composer: Composer) {
    // The key is passed as the function's integer argument, and then five replaceable groups and
    // one node are ended in this fixed order. The caller must have opened them with matching
    // nesting.
    function(composer, key)

    composer.endReplaceableGroup()
    composer.endReplaceableGroup()
    composer.endReplaceableGroup()
    composer.endNode()
    composer.endReplaceableGroup()
    composer.endReplaceableGroup()
}

/**
 * Draws a line to (x, y), then a vertical line of dy from there, then closes back to the subpath
 * start.
 */
fun closeVerticalPath(builder: PathBuilder, x: Float, y: Float, dy: Float) {
    builder.apply {
        lineTo(x, y)
        verticalLineToRelative(dy)
        close()
    }
}

fun getFlagValue(
    field: Flags.BooleanFlagField,
    index: Int,
    message: String?,
): Boolean =
    field.get(index)
