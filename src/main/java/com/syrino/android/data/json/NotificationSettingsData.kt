/*
 * Holds one notification switch as Gson fills it, with the text shown beside it and its current
 * state.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * One notification setting: a switch with its label.
 */
class NotificationSettingsData : JsonData()
{
    @SerializedName("id")
    var id: String = ""

    @SerializedName("label")
    var label: String = ""

    @SerializedName("description")
    var description: String = ""

    @SerializedName("value")
    var value: Boolean = false

    /**
     * A blank id marks a missing setting.
     */
    override fun isEmpty(): Boolean = id.isBlank()
}
