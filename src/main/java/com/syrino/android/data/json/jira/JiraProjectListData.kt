/*
 * Reads the project list from the response's values array; an empty array makes the whole list
 * empty.
 */
package com.syrino.android.data.json.jira

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The bug tracker's projects.
 */
class JiraProjectListData : JsonData()
{
    @SerializedName("values")
    var projects: List<JiraObjectData> = ArrayList()

    override fun isEmpty(): Boolean = projects.isEmpty()
}
