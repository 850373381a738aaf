package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.JsonData

/**
 * A web page's header button: a text, or an icon named after one of the app's drawables.
 */
class JSHeaderButtonData : JsonData()
{
    @SerializedName("text")
    var text: String? = null

    @SerializedName("icon")
    var icon: String? = null

    /** The drawable the icon names, 0 when there is none. */
    val iconResource: Int
        get() = icon?.let { AppUtil.getDrawableId(it) } ?: 0

    fun hasTextUpdate(): Boolean = !text.isNullOrBlank()

    fun hasIconUpdate(): Boolean = iconResource != 0

    override fun isEmpty(): Boolean = !hasTextUpdate() && icon.isNullOrBlank()
}
