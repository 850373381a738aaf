package app.lambda

import androidx.compose.ui.layout.IntrinsicMeasurable

// Intrinsic size lambda: maximum intrinsic width for the given height
object MaxIntrinsicWidthLambda : Function2<IntrinsicMeasurable, Int, Int> {
    /**
     * Stateless singleton shared by every caller; the height is passed through unchanged.
     */
    override fun invoke(measurable: IntrinsicMeasurable, height: Int): Int {
        return measurable.maxIntrinsicWidth(height)
    }
}
