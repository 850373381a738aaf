/*
 * When invoked, shows the page's message as a toast styled by its type.
 */
package com.syrino.android.features.webui

import com.syrino.android.data.json.webui.JSToastData
import com.syrino.android.models.utils.ToastUtil

class ToastAction(val data: JSToastData) : () -> Unit
{
    override fun invoke()
    {
        ToastUtil.showStyle(data.message, data.type)
    }
}
