/*
 * Adapts a two-argument MNBiConsumer to a one-argument MNConsumer by deriving both arguments from
 * the single input. Branch 0 splits a CourseProgressAndContent into its progress data and its
 * content. Any other branch passes a SettingsSwitchModel together with its toggled value. accept
 * sends itself and the input to ConsumerBridge.dispatch in both branches.
 */
package app.consumers

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.course.data.CourseProgressAndContent
import com.syrino.android.features.settings.components.SettingsSwitchModel
import java.io.Serializable
import timber.log.Timber

class BiCallbackConsumer(
    val consumer: MNBiConsumer<Any?, Any?>,
    val branch: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        when (branch) {
            0 -> {
                val consumer = consumer
                val content = o as CourseProgressAndContent
                consumer.accept(
                    content.courseProgressData,
                    content.courseContent,
                )
            }
            else -> {
                val consumer = consumer
                val model = o as SettingsSwitchModel
                Timber.d("Labeled Switch Toggled")
                // Unlike branch 0, this call goes through MNCallback.safeInvoke, and the model
                // itself is the first argument with its own toggled value as the second.
                MNCallback.safeInvoke(consumer, model, model.toggled)
            }
        }
    }

    override fun accept(o: Any?) {
        when (branch) {
            0 -> {
                ConsumerBridge.dispatch(this, o)
            }
            else -> {
                ConsumerBridge.dispatch(this, o)
            }
        }
    }
}
