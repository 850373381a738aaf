/*
 * Wraps confirm-dialog data from a web page as a no-argument function that shows a confirmation
 * dialog, passing hooks.onConfirmDialogAction as its callback.
 */
package com.syrino.android.features.webui

import com.syrino.android.data.json.webui.JSConfirmDialogData
import com.syrino.android.ui.utils.DialogUtil

class ConfirmDialogAction(val data: JSConfirmDialogData, val hooks: WebJSHooks) : () -> Unit
{
    override fun invoke()
    {
        DialogUtil.showConfirmationDialog(data, hooks::onConfirmDialogAction)
    }
}
