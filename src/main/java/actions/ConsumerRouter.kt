/*
 * Wraps one action and a case index as a consumer, so a callback that delivers a value can trigger
 * that action. accept only passes itself and the value to ConsumerBridge.dispatch, and
 * acceptThrows does the per-case work. The cases differ in how they treat the value: some ignore
 * it, while others cast it and log it or show it as an error dialog.
 */
package actions

import android.graphics.Bitmap
import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class ConsumerRouter(
    private val action: MNAction, private val caseIndex: Int
) : MNConsumer<Any>, Serializable {
    override fun accept(model: Any) = ConsumerBridge.dispatch(this, model)

    @Throws(Throwable::class)
    override fun acceptThrows(model: Any) {
        when (caseIndex) {
            0 -> {
                val onJoinSuccess = action
                // The value must be UserData, or the cast throws before the action runs.
                val data = model as UserData
                onJoinSuccess.run()
            }
            1 -> {
                action.run()
            }
            2 -> {
                val onSuccess = action
                onSuccess.run()
            }
            3 -> {
                val onComplete = action
                val error = model as CommandError
                Timber.d(error)
                onComplete.run()
            }
            4 -> {
                val onProcessingComplete = action
                val networkError = model as CommandError
                Timber.w("Could not refresh network: %s", networkError.message)
                // The callback runs before the error dialog opens, and it goes through safeInvoke
                // here instead of a direct run.
                MNCallback.safeInvoke(onProcessingComplete)
                DialogUtil.showError(networkError)
            }
            5 -> {
                val onSuccess = action
                val optional = model as MNOptional<*>
                // The background is replaced only when the optional holds a value, which is then
                // cast to Bitmap. onSuccess runs either way.
                if (optional.isPresent) User.current().setNewBackground(optional.value as Bitmap)
                onSuccess.run()
            }
            else -> {
                val error = model as CommandError
                val onComplete = action
                onComplete.run()
                DialogUtil.showError(error)
            }
        }
    }
}
