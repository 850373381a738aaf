/*
 * Routes a view click by its type code. Code 0 runs the target as an action, and every other code
 * logs and dismisses the target as an image dialog. A target that does not match its code makes
 * the cast throw.
 */
package jalvilio

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.dialogs.ViewImageDialog
import timber.log.Timber

class ClickHandler(
    private val target: Any,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> (target as MNAction).run()
            else -> {
                Timber.d("Dismiss Clicked")
                (target as ViewImageDialog).dismiss()
            }
        }
    }

}
