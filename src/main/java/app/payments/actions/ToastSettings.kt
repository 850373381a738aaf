/*
 * Exposes DisableToastContext's toast-disabled check as a static method for Java callers.
 */
package app.payments.actions

import com.syrino.android.app.navigation.DisableToastContext

object ToastSettings {
    @JvmStatic
    fun isToastingDisabled(): Boolean {
        return DisableToastContext.isToastingDisabled()
    }
}
