package app.indicators.internal

import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.contexts.MBApplication
import kotlinx.coroutines.CoroutineScope

/**
 * Emits the current indicators of every space to the repository's update flow, so collectors see
 * the latest state.
 */
class EmitIndicatorsCoroutine(
    private val scope: CoroutineScope?,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        IndicatorsRepository.indicatorUpdates.emit(IndicatorsRepository.indicatorsById.values.toList())
    }
}

/** The same emission as a plain suspend call, for IndicatorsRepository's launch. */
suspend fun emitIndicatorsCoroutine() = EmitIndicatorsCoroutine(null).invoke(MBApplication.getScope())
