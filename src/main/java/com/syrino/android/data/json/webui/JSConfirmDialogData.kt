/*
 * Holds a confirm dialog request from a web page. Title and message are nullable, and the request
 * counts as empty only when both are null or blank.
 */
package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A web page's request for a confirm dialog.
 */
class JSConfirmDialogData : JsonData()
{
    @SerializedName("title")
    var title: String? = null

    @SerializedName("message")
    var message: String? = null

    /**
     * The button labels stay empty when the page leaves them out.
     */
    @SerializedName("confirm_title")
    var confirmTitle: String = ""

    @SerializedName("reject_title")
    var rejectTitle: String = ""

    override fun isEmpty(): Boolean = title.isNullOrBlank() && message.isNullOrBlank()
}
