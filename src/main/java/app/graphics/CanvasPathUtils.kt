/*
 * Small top-level helpers for string building, Compose vector paths and Canvas save-state
 * restoration.
 */
package app.graphics

import android.graphics.Canvas
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode

/**
 * Floats are joined with their Kotlin string form: ("a", 1.5f, "b", 2f, "c") gives "a1.5b2.0c".
 */
fun concatValues(
    first: String,
    firstValue: Float,
    second: String,
    secondValue: Float,
    third: String,
): String =
    first + firstValue + second + secondValue + third

fun addRelativeCurveAndGetNodes(
    builder: PathBuilder,
    dx1: Float,
    dy1: Float,
    dx2: Float,
    dy2: Float,
): List<PathNode> {
    // Appends a relative reflective curve, then closes the subpath.
    builder.apply {
        reflectiveCurveToRelative(dx1, dy1, dx2, dy2)
        close()
    }

    // Returns all of the builder's nodes, including any added before this call.
    return builder.nodes
}

fun restoreCanvasToCount(
    startMarker: Int,
    canvas: Canvas,
    count: Int,
    endMarker: Int,
) {
    // Pops every saved canvas state above count, so a count of 1 returns the canvas to its unsaved
    // state.
    canvas.restoreToCount(count)
}
