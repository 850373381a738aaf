package dialoghelpers

import android.content.DialogInterface
import android.view.KeyEvent
import com.syrino.android.ui.dialogs.MBDialog

/**
 * The key listener MBDialog gives every dialog it builds: the back key goes to the dialog's own
 * back handling (MBDialog.onBackPressed, which pops its child screens or dismisses it) instead of
 * the platform's cancel. Other keys pass on.
 */
class DialogKeyListener(private val dialog: MBDialog) : DialogInterface.OnKeyListener {
    override fun onKey(dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        if (event.action == KeyEvent.ACTION_UP) dialog.onBackPressed()
        return true
    }
}
