/*
 * Supplies debug inspector data for a fillMaxSize modifier, recording that name and the fraction
 * it was built with.
 */
package app.lambda

import androidx.compose.ui.platform.InspectorInfo

// Inspector info for the fillMaxSize modifier
class FillMaxSizeInspector(fraction: Float) : Function1<InspectorInfo, Unit> {
    val fraction: Float = fraction

    override fun invoke(info: InspectorInfo) {
        info.name = "fillMaxSize"
        info.properties["fraction"] = fraction
    }
}
