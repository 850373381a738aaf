/*
 * Maps an Indicators value to a copy whose event is the one captured at construction.
 */
package app.indicators.internal

import com.syrino.android.data.models.Event
import com.syrino.android.features.indicators.api.Indicators

class IndicatorsEventCopier(
    val event: Event
): (Indicators) -> Indicators
{
    override fun invoke(indicators: Indicators): Indicators {
        return indicators.copy(
            event = this.event
        )
    }
}
