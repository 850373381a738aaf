/*
 * Adapts one result to a stored consumer in one of four ways chosen by opCase. It either logs and
 * forwards an installation-update error, turns live-space data into LiveSpace objects, or passes a
 * button model or an error straight on. accept hands itself and the value to ConsumerBridge.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.ui.components.LegacyButtonModel
import app.dispatch4.ConsumerBridge
import java.io.Serializable
import timber.log.Timber

class MultiResultConsumer(
    onConsumer: MNConsumer<*>,
    val opCase: Int
) : MNConsumer<Any?>, Serializable {
    /**
     * Because of erasure, this unchecked cast checks only the consumer type, not its type
     * argument. Each case casts again to the type it hands over.
     */
    @Suppress("UNCHECKED_CAST") val onConsumer = onConsumer as MNConsumer<Any?>
    override fun acceptThrows(p0: Any?) {
        when (opCase) {
            0 -> { /* AppConfig: Installation Update Result */
                val onConsumer = onConsumer as MNConsumer<CommandError>
                val error = p0 as CommandError
                Timber.w("Failed to update installation with device token: ${error.message}")
                MNCallback.safeInvoke(onConsumer, error)
            }
            1 -> { /* NetworkImpl: Live Spaces */
                val onLoadConsumer = onConsumer as MNConsumer<List<LiveSpace>>
                val liveSpaceData = p0 as ListData<LiveSpaceData>

                // Each item becomes a LiveSpace through getOrCreate, in list order. An empty list
                // gives the consumer an empty list.
                val liveSpaces = liveSpaceData.items.map { LiveSpace.getOrCreate(it) }

                onLoadConsumer.accept(liveSpaces)
            }
            2 -> { /* BaseAboutPlanFragment */
                val onConsumer = onConsumer as MNConsumer<LegacyButtonModel>
                val component = p0 as LegacyButtonModel

                onConsumer.accept(component)
            }
            else -> { /* SettingsPurchasesListFragment */
                val onConsumer = onConsumer as MNConsumer<CommandError>
                val error = p0 as CommandError

                onConsumer.accept(error)
            }
        }
    }

    override fun accept(p0: Any?) {
        ConsumerBridge.accept(this, p0)
    }
}
