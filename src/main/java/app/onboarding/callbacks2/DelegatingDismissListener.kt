/*
 * Dispatches a dialog dismissal by the constructor's integer. With 0, the Intent goes to the
 * wrapped listener. Any other value makes the owner, a profile edit fragment, apply its new
 * background, and the Intent is ignored.
 */
package app.onboarding.callbacks2

import android.content.Intent
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.features.profile.screens.ProfileEditFragment

class DelegatingDismissListener : OnDialogDismissListener {

    val _owner: Any
    val _selector: Int

    constructor(owner: Any, selector: Int) {
        _owner = owner
        _selector = selector
    }

    override fun onDismiss(data: Intent) {
        when (_selector) {
            0 -> (_owner as OnDialogDismissListener).onDismiss(data)
            else -> (_owner as ProfileEditFragment).applyNewBackground()
        }
    }
}
