package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer

import java.io.Serializable

import timber.log.Timber

// The mode selects whether the action runs on an error, on a result or on a clicked value.
class ActionCallback(val action: MNAction, val mode: Int) : MNConsumer<Any>, Serializable
{
    // The received value is ignored in every mode.
    override fun acceptThrows(value: Any)
    {
        when (mode)
        {
            0 ->
            {
                Timber.w("Some errors may have occurred during fetching relevant data. See logs.")
                MNCallback.safeInvoke(action)
            }
            // Modes 1 and 2 call run directly rather than through safeInvoke.
            1 -> action.run()
            2 -> action.run()
            else -> MNCallback.safeInvoke(action)
        }
    }
}
