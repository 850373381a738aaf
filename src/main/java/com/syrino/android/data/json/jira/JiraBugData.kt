/*
 * Carries a bug report under the JSON keys of the bug tracker's fields. Project, issue type and
 * components are nested key or name objects, and the reporter is a user object. The app_* and
 * device_* strings describe the app and device the report came from. A report counts as empty
 * while its summary is blank.
 */
package com.syrino.android.data.json.jira

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The fields of a bug report filed with the bug tracker, with the app and device it came from.
 */
class JiraBugData : JsonData()
{
    @SerializedName("summary") var summary: String = ""
    @SerializedName("description") var description: String = ""
    @SerializedName("project") var project: JiraObjectData = JiraObjectData()
    @SerializedName("issuetype") var issueType: JiraObjectData = JiraObjectData()
    @SerializedName("reporter") var reporter: JiraUserData = JiraUserData()
    /**
     * Mutable, so components can be appended after the report is built; it starts as an empty
     * list.
     */
    @SerializedName("components") var components: MutableList<JiraObjectData> = ArrayList()
    @SerializedName("app_version") var appVersion: String = ""
    @SerializedName("app_build") var appBuild: String = ""
    @SerializedName("app_locale") var appLocale: String = ""
    @SerializedName("app_screen") var appScreen: String = ""
    @SerializedName("app_network") var appNetwork: String = ""
    @SerializedName("app_user") var appUser: String = ""
    @SerializedName("app_name") var appName: String = ""
    @SerializedName("app_identifier") var appIdentifier: String = ""
    @SerializedName("device_os") var deviceOs: String = ""
    @SerializedName("device_name") var deviceName: String = ""
    @SerializedName("device_locale") var deviceLocale: String = ""

    /**
     * Only the summary decides emptiness: a report with a description but a blank summary still
     * counts as empty.
     */
    override fun isEmpty(): Boolean = summary.isBlank()
}
