package app.indicators.internal

import com.syrino.android.features.indicators.api.IndicatorsRepository

/**
 * toList emits a copy, so later changes to indicatorsById do not alter it.
 */
suspend fun emitIndicatorsCoroutine() = IndicatorsRepository.indicatorUpdates.emit(
    IndicatorsRepository.indicatorsById.values.toList()
)
