package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The smallest form of a person: id and names.
 */
open class PersonTinyData : JsonData()
{
    @SerializedName("id")
    var id: Long = -1L

    @SerializedName("first_name")
    var firstName: String = ""

    @SerializedName("last_name")
    var lastName: String = ""

    @SerializedName("name")
    var name: String = ""

    override fun isEmpty(): Boolean = id < 0L
}
