/*
 * Handles a failed fetch for one space: the error must cast to CommandError, or the cast throws,
 * and only a warning naming spaceId is logged.
 */
package app.indicators.internal

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import java.io.Serializable
import timber.log.Timber

class IndicatorsFailureConsumer(
    val spaceId: Long
) : MNConsumer<Any>, Serializable
{
    override fun acceptThrows(error: Any) {
        error as CommandError
        Timber.w("Failed fetching Space $spaceId for fetchTopFeedItems()!")
    }

    override fun accept(obj: Any) = ConsumerBridge.accept(this, obj)
}
