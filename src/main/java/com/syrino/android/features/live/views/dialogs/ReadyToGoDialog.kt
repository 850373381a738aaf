/*
 * Hosts ReadyToGoFragment in a large container dialog and reports its outcome back to the caller.
 * The create factory stores the broadcast and the dismiss, success and error callbacks in the
 * arguments bundle. Lazy fields read them back, with a default that does nothing when a key is
 * missing. Each outcome from the fragment, and a back press, first dismisses the dialog and then
 * runs the matching callback inside dismiss's completion block.
 */
package com.syrino.android.features.live.views.dialogs

import android.os.Bundle
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.ui.dialogs.LargeContainerDialog
import com.syrino.android.ui.fragments.component.BaseComponentFragment
import java.io.Serializable
import java.util.LinkedHashMap
import kotlin.jvm.JvmStatic

class ReadyToGoDialog : LargeContainerDialog() {

    private val liveBroadcast by lazy {
        getArgumentSafe(LIVE_BROADCAST, LiveBroadcast.empty())
    }

    /**
     * Public and lazy; resolved from the arguments on first access, so it reflects whatever create
     * stored.
     */
    val dismissAction by lazy {
        getArgumentSafe(ON_DISMISS, MNAction { })
    }

    val successAction by lazy {
        getArgumentSafe(ON_SUCCESS, MNConsumer<ChimeMeetingData> { })
    }

    val errorAction by lazy {
        getArgumentSafe(ON_ERROR, MNConsumer<CommandError> { })
    }

    companion object {
        private const val LIVE_BROADCAST = "live_broadcast"
        private const val ON_DISMISS = "dismiss"
        private const val ON_SUCCESS = "success"
        private const val ON_ERROR = "error"

        @JvmStatic
        fun create(
            liveBroadcast: LiveBroadcast,
            onDismiss: MNAction,
            onSuccess: MNConsumer<ChimeMeetingData> = MNConsumer { },
            onError: MNConsumer<CommandError> = MNConsumer { }
        ): ReadyToGoDialog {
            // Every callback is cast to Serializable along with the broadcast, so a callback
            // object that is not Serializable makes create throw ClassCastException.
            val fragment = ReadyToGoDialog()
            val arguments = fragment.arguments ?: Bundle()
            val map = LinkedHashMap<String, Any>()
            map[LIVE_BROADCAST] = liveBroadcast
            map[ON_DISMISS] = onDismiss
            map[ON_SUCCESS] = onSuccess
            map[ON_ERROR] = onError
            for ((key, value) in map) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments

            return fragment
        }
    }

    // region Overrides

    override fun onCreateInitialContainer(): BaseComponentFragment =
        ReadyToGoFragment.create(
            liveBroadcast,
            { dismiss { dismissAction.run() } },
            { chimeMeetingData -> dismiss { successAction.accept(chimeMeetingData) } },
            { error -> dismiss { errorAction.accept(error) } },
        )

    /**
     * Back press takes the same route as the fragment's dismiss callback, so dismissAction runs
     * either way.
     */
    override fun onBackPressed() {
        dismiss { dismissAction.run() }
    }

    // endregion
}
