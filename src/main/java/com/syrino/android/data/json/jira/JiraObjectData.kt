package com.syrino.android.data.json.jira

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A bug tracker object named by key or name: a project, an issue type, a component or an issue.
 */
class JiraObjectData : JsonData()
{
    @SerializedName("id")
    var id: String = ""

    @SerializedName("key")
    var key: String = ""

    @SerializedName("name")
    var name: String = ""

    override fun isEmpty(): Boolean = key.isBlank() && name.isBlank() && id.isBlank()

    companion object
    {
        @JvmStatic
        fun asKey(key: String): JiraObjectData = JiraObjectData().apply { this.key = key }

        @JvmStatic
        fun asName(name: String): JiraObjectData = JiraObjectData().apply { this.name = name }
    }
}
