package app.lambda

import androidx.compose.ui.layout.IntrinsicMeasurable

// Intrinsic size lambda: maximum intrinsic height for the given width
object MaxIntrinsicHeightLambda : Function2<IntrinsicMeasurable, Int, Int> {
    /**
     * Stateless singleton; the width is forwarded as-is and nothing is cached.
     */
    override fun invoke(measurable: IntrinsicMeasurable, width: Int): Int {
        return measurable.maxIntrinsicHeight(width)
    }
}
