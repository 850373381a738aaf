package app.lambda

import androidx.compose.ui.layout.IntrinsicMeasurable

// Intrinsic size lambda: minimum intrinsic width for the given height
object MinIntrinsicWidthLambda : Function2<IntrinsicMeasurable, Int, Int> {
    /**
     * Stateless singleton; the height constraint goes to the measurable unchanged.
     */
    override fun invoke(measurable: IntrinsicMeasurable, height: Int): Int {
        return measurable.minIntrinsicWidth(height)
    }
}
