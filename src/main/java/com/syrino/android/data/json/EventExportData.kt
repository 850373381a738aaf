/*
 * Holds the title, description and location an event exports; it counts as empty when the title is
 * blank, whatever the other two hold.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * What an event puts into the device calendar.
 */
class EventExportData : JsonData()
{
    @SerializedName("export_title")
    var exportTitle: String = ""

    @SerializedName("export_description")
    var exportDescription: String = ""

    @SerializedName("export_location")
    var exportLocation: String = ""

    override fun isEmpty(): Boolean = exportTitle.isBlank()
}
