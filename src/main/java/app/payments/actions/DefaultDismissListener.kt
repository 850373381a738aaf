package app.payments.actions

import android.content.Intent
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.navigation.FragmentNavigator

/**
 * Added by FragmentNavigator to every new full-screen container dialog: once it is dismissed, the
 * screen underneath is brought up to date with the dialog's return intent (and gets its pending
 * fragment results).
 */
class DefaultDismissListener : OnDialogDismissListener {
    override fun onDismiss(data: Intent?) {
        FragmentNavigator.getCurrentFragment()?.updateViewIfReady(data)
    }

    companion object {
        @JvmField
        val DEFAULT = DefaultDismissListener()
    }
}
