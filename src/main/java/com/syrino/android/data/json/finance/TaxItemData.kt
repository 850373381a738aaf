/*
 * One named tax amount and its currency, parsed by Gson into plain JvmFields.
 */
package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

class TaxItemData: JsonData() {

    @SerializedName("name")
    @JvmField
    var name: String = ""

    @SerializedName("amount")
    @JvmField
    var amount: Int = -1

    @SerializedName("currency")
    @JvmField
    var currency: String = ""

    /**
     * A name made only of whitespace also counts as empty.
     */
    override fun isEmpty(): Boolean = name.isBlank()
}
