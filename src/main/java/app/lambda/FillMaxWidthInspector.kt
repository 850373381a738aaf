/*
 * Supplies debug inspector data for a fillMaxWidth modifier, recording that name and the fraction
 * it was built with.
 */
package app.lambda

import androidx.compose.ui.platform.InspectorInfo

// Inspector info for the fillMaxWidth modifier
class FillMaxWidthInspector(fraction: Float) : Function1<InspectorInfo, Unit> {
    val fraction: Float = fraction

    override fun invoke(info: InspectorInfo) {
        info.name = "fillMaxWidth"
        info.properties["fraction"] = fraction
    }
}
