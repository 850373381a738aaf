/*
 * Wraps an optional MNAction and, when runThrows is called, runs it in one of four ways chosen by
 * caseIndex.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import java.io.Serializable
import timber.log.Timber

class ActionWrapper(
    val action: MNAction?,
    val caseIndex: Int
) : Serializable, MNAction {
    @Throws(Throwable::class)
    override fun runThrows() {
        // Case 0 logs and passes action to MNCallback.safeInvoke. Case 1 and any index outside 0–2
        // assert action non-null, so a null action throws NullPointerException. Case 2 skips a
        // null action.
        when(caseIndex) {
            0 -> {
                val onSuccess = action
                run {
                    Timber.d("User is now fully restored!")
                    MNCallback.safeInvoke(onSuccess)
                }
                return
            }
            1 -> {
                action!!.run()
                return
            }
            2 -> {
                action?.run()
                return
            }
            else -> {
                val onCancel = action
                onCancel!!.run()
            }
        }
    }
}
