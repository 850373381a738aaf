/*
 * Adapts one stored MNConsumer to five result handlers chosen by caseIndex, casting each incoming
 * value to the type its case expects. For an AppSessionResult, success passes true to the callback
 * and then begins an onboarding relaunch, while failure shows an error dialog whose dismissal goes
 * through DismissAction case 0. Search results become member mentions, fetch errors are logged and
 * forwarded, and icon-gutter models are forwarded unchanged.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.models.MemberMention
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber
import app.callbacks6.DismissAction as ConsumerDismissAction

class CallbackConsumer2(
    callback: MNConsumer<*>,
    val caseIndex: Int
) : Serializable, MNConsumer<Any> {
    /**
     * Generics are erased, so this cast always succeeds; a callback written for another type fails
     * only once it uses the value it receives.
     */
    @Suppress("UNCHECKED_CAST") val callback = callback as MNConsumer<Any>
    @Throws(Throwable::class)
    override fun acceptThrows(value: Any) {
        when(caseIndex) {
            0 -> {
                val onComplete = callback
                // A value of any other type throws ClassCastException here, before the callback is
                // reached.
                val result = value as AppSessionResult

                if(result.isSuccess) {
                    Timber.d("User Account Removed. Starting Onboarding...")
                    // The callback receives true before the relaunch is started.
                    MNCallback.safeInvoke(onComplete, true)
                    Onboarding.navigator.beginRelaunch()
                }
                else {
                    // originalError is asserted non-null, so a failed result without one throws
                    // NullPointerException and no dialog is shown.
                    Timber.w("Could not remove user: ${result.originalError!!.message}")
                    DialogUtil.showError(result.originalError!!, ConsumerDismissAction(onComplete, 0))
                }
                return
            }
            1 -> {
                val onSuccess = callback
                val result = value as ListData<SearchResultData>
                // Each search result becomes one MemberMention built from its user, in the same
                // order; empty items gives the callback an empty list.
                onSuccess.accept(result.items.map {
                    MemberMention(it.user)
                })
                return
            }
            2 -> {
                val onError = callback
                val error = value as CommandError
                Timber.e("Could not perform member presence fetch: ${error.message}")
                MNCallback.safeInvoke(onError, error)
                return
            }
            3 -> {
                val onError = callback
                val error = value as CommandError
                Timber.e("Children comments fetch failure: ${error.message}")
                MNCallback.safeInvoke(onError, error)
                return
            }
            else -> run {
                val onClick = callback
                val model = value as IconGutterModel
                MNCallback.safeInvoke(onClick, model)
            }
        }
    }
}
