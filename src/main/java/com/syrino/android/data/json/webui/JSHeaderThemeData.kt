package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.JsonData

/**
 * A web page's header colour, and whether it is light (so the header text goes dark).
 */
class JSHeaderThemeData : JsonData()
{
    @SerializedName("color")
    var colorString: String = ""

    @SerializedName("is_light")
    var isLight: Boolean = false

    val color: MNColor
        get() = MNColor.fromString(colorString)

    override fun isEmpty(): Boolean = colorString.isBlank()
}
