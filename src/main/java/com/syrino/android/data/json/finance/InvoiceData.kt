/*
 * Holds one invoice of a purchase and opens its link in the browser.
 */
package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.JsonData

/**
 * One invoice of a purchase, viewed at its link.
 */
class InvoiceData : JsonData()
{
    @SerializedName("id")
    var id: String = ""

    @SerializedName("invoiced_at")
    var invoicedAt: String = ""

    @SerializedName("link")
    var link: String = ""

    fun open()
    {
        AppUtil.launchBrowser(link)
    }

    /**
     * Emptiness is judged by the link, the one field that open needs.
     */
    override fun isEmpty(): Boolean = link.isBlank()
}
