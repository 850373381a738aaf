package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A custom name a space gives to one of its kinds of content or roles, in singular and plural.
 */
class SiloData : JsonData()
{
    enum class SiloPart
    {
        SINGULAR,
        PLURAL
    }

    @SerializedName("name")
    var name: String = ""

    @SerializedName("plural_name")
    var pluralName: String = ""

    fun getSiloPart(part: SiloPart): String = if (part == SiloPart.PLURAL) pluralName else name

    override fun isEmpty(): Boolean = name.isBlank()
}
