/*
 * Describes a menu a web page asks the app to show; a menu with no items counts as empty whatever
 * its title.
 */
package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A web page's request for a menu of several items.
 */
class JSMultiItemMenuData : JsonData()
{
    @SerializedName("title")
    var title: String = ""

    @SerializedName("description")
    var description: String = ""

    /**
     * True unless the page sends false, so menus stay cancellable by default.
     */
    @SerializedName("allow_cancel")
    var allowCancel: Boolean = true

    @SerializedName("items")
    var items: List<JSMenuItemData> = ArrayList()

    override fun isEmpty(): Boolean = items.isEmpty()
}
