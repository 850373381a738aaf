/*
 * Serializable MNConsumer that takes a typed result by mode, sometimes converts or logs it, and
 * passes it on to a single wrapped callback. Modes 0, 3 and 5 forward through
 * MNCallback.safeInvoke, while the rest call accept directly.
 */
package app.callbacks6

import android.content.Intent
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.ui.components.LegacyButtonComponent
import timber.log.Timber
import java.io.Serializable

class ResultConsumer3(callback: MNConsumer<*>, val mode: Int) : MNConsumer<Any>, Serializable {
    /**
     * The callback is cast once, unchecked, to MNConsumer<Any> so each mode can pass whatever type
     * it produces; the caller must supply a callback that expects that mode's type.
     */
    @Suppress("UNCHECKED_CAST") val callback = callback as MNConsumer<Any>
    override fun acceptThrows(value: Any) {
        when (mode) {
            0 -> {
                val result = value as AppSessionResult
                if (result.isSuccess) {
                    // A successful result finalizes the session with the current user token
                    // before the callback sees the result.
                    AppSession.finalizeNewSession(AppSession.userToken)
                }
                // The result is forwarded whether or not it succeeded.
                MNCallback.safeInvoke(callback, result)
            }

            1 -> {
                val listData = value as ListData<MemberData>
                // Each member entry becomes one attendee, so the list keeps the input's size and
                // order, and an empty list forwards an empty list.
                val attendees = listData.items.map { LiveAttendeeData.createFromPerson(it) }
                callback.accept(attendees as MutableList<LiveAttendeeData>)
            }

            2 -> {
                val bundle = value as BundleData
                callback.accept(bundle)
            }

            3 -> {
                val error = value as CommandError
                Timber.w("Asset URL Failure: %s", error.message)
                MNCallback.safeInvoke(callback, error)
            }

            4 -> {
                val result = value as Intent
                callback.accept(result)
            }

            5 -> {
                val model = value as LegacyButtonComponent
                MNCallback.safeInvoke(callback, model)
            }

            else -> {
                // Mode 6 and any other unlisted mode treat the value as an error from the
                // checklist fetch, log it and forward it unchanged.
                val error = value as CommandError
                Timber.e("Could not perform Welcome Checklist fetch: ${error.message}")
                callback.accept(error)
            }
        }
    }
}
