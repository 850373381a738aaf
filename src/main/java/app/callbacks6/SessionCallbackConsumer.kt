/*
 * Forwards session and list results to a wrapped callback, choosing behavior by the kind fixed at
 * construction, with every handler written inline in one when block. Sign-up errors become a
 * sign-up failure result. A user refresh replaces AppSession.currentUser before reporting success.
 * Other values are passed on as they arrive.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import java.io.Serializable
import timber.log.Timber

/** Wraps [callback]; [kind] selects which handling is applied to the incoming value. */
class SessionCallbackConsumer(
    callback: MNConsumer<*>,
    @JvmField val kind: Int
) : MNConsumer<Any>, Serializable {
    @Suppress("UNCHECKED_CAST") @JvmField val callback = callback as MNConsumer<Any?>
    @Throws(Exception::class)
    override fun acceptThrows(t: Any) {
        // Kinds 0 to 5 match exactly, and any other value is cast to TextGutterModel.
        when (kind) {
            0 -> {
                val error = t as CommandError
                Timber.w("Failed to register new user account!")
                MNCallback.safeInvoke(callback, AppSessionResult.signUpFailure(error, false))
            }
            1 -> {
                val userData = t as UserData
                Timber.d("User Refresh Successful")
                // The current user is replaced before the callback runs, so the callback sees the
                // refreshed user in the session.
                AppSession.currentUser = User.from(userData)
                MNCallback.safeInvoke(callback, AppSessionResult.success())
            }
            2 -> {
                val listData = t as ListData<*>
                // The whole ListData is passed on here, not just its items as in the list handlers
                // of NetworkResultConsumer.
                callback.accept(listData)
            }
            3 -> {
                val list = t as List<*>
                MNCallback.safeInvoke(callback, HackUtil.magicCast<Any?>(list))
            }
            4 -> {
                val error = t as CommandError
                callback.accept(error)
            }
            5 -> {
                val error = t as CommandError
                Timber.d("Failed to query for highlighted hashtags: " + error.message)
                // This error goes to callback.acceptThrows directly, rather than through accept or
                // MNCallback.safeInvoke as in the other branches.
                callback.acceptThrows(error)
            }
            else -> {
                val model = t as TextGutterModel
                MNCallback.safeInvoke(callback, model)
            }
        }
    }
}
