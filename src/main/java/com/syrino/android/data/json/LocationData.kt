/*
 * Holds a searched place's name and coordinates, exposed to Java as plain fields.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A place found by a location search.
 */
class LocationData : JsonData()
{
    @SerializedName("location")
    @JvmField
    var location: String = ""

    @SerializedName("latitude")
    @JvmField
    var latitude: Double = 0.0

    @SerializedName("longitude")
    @JvmField
    var longitude: Double = 0.0

    /**
     * A blank name means empty, whatever the coordinates hold.
     */
    override fun isEmpty(): Boolean = location.isBlank()
}
