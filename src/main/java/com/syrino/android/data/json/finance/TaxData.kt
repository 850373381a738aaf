/*
 * Holds the tax lines and a tax-id validity flag parsed by Gson, exposed as plain JvmFields.
 */
package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

class TaxData : JsonData() {

    @SerializedName("is_tax_id_valid")
    @JvmField
    var isTaxIdValid: Boolean = false

    @SerializedName("taxes")
    @JvmField
    var taxes: MutableList<TaxItemData> = ArrayList()

    /**
     * The validity flag alone never makes this non-empty.
     */
    override fun isEmpty(): Boolean {
        return taxes.isEmpty()
    }

    companion object {
        val EMPTY = TaxData()
    }
}
