package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * When an advertisement prompt counts as seen: how much of it must show, for how long.
 */
class ImpressionData : JsonData()
{
    /** How often impressions are sent, in milliseconds. */
    @SerializedName("record_interval")
    @JvmField
    var recordInterval: Long = 0L

    @SerializedName("hidden_percentage")
    @JvmField
    var hiddenPercentage: Double = 0.0

    @SerializedName("visible_percentage")
    @JvmField
    var visiblePercentage: Double = 0.0

    /** How long a prompt must stay in view to count, in milliseconds. */
    @SerializedName("transition_time")
    @JvmField
    var transitionTime: Long = 0L

    override fun isEmpty(): Boolean = recordInterval <= 0L
}
