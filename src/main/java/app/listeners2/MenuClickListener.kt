/*
 * Combines four View click handlers in one listener, chosen by caseIndex with owner cast per case.
 * The handlers show a post's more menu, open a dropdown, run the error screen's action button, or,
 * for any other index, invoke an ActionWithTitle's action through MNCallback.safeInvoke.
 */
package app.listeners2

import android.view.View
import app.callbacks3.CallbackConsumer
import app.action.LambdaConsumer
import app.consumers4.DispatchConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.visible
import com.syrino.android.features.feed.components.ActionBarComponent
import com.syrino.android.features.feed.components.ActionBarModel
import com.syrino.android.ui.components.DropdownComponent
import com.syrino.android.ui.screens.ErrorFragment
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

// Runs one of several click handlers, selected by caseIndex.
class MenuClickListener(
    val owner: Any,
    val caseIndex: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) { when (caseIndex) {
        0 -> with(owner as ActionBarComponent) {
            val model = this.model as ActionBarModel
            when {
                // A post that is still processing gets the processing menu; otherwise the root
                // menu is built from the view context, the host context and a CallbackConsumer;
                // both consumers use this component and index 5.
                model.isPostProcessing -> DialogUtil.showProcessingPostMoreMenu(model.postCardModel, DispatchConsumer(this, 5))
                else -> DialogUtil.showRootMoreMenu(
                    viewContext,
                    model.postCardModel,
                    model.feedHost.hostContext,
                    CallbackConsumer(this, 5)
                )
            }
        }
        1 -> (owner as DropdownComponent<*>).openDropdown()

        // Error screen action button
        2 -> with(owner as ErrorFragment) {
            if (b.spinner.visibility == View.VISIBLE) return // spinner already showing: ignore the click

            // Showing the spinner and disabling the button, together with the visibility check
            // above, stop a second click from running the action again.
            b.spinner.visible()
            b.actionButton.isClickable = false

            // Action 3 and the else path hide the spinner again, but action 2 leaves it showing
            // and the button unclickable while App.reboot runs with LambdaConsumer(this, 20).
            when (action) {
                3 -> {
                    Timber.d("Opening Store...")
                    hideSpinner()
                    AppUtil.launchPlayStorePage()
                }
                2 -> {
                    Timber.d("Relaunching Application...")
                    App.reboot(this, LambdaConsumer(this, 20))
                }
                else -> {
                    Timber.d("No Action Performed")
                    hideSpinner()
                }
            }
        }
        else -> with (owner as ActionWithTitle) { MNCallback.safeInvoke(action) }
    }}
}
