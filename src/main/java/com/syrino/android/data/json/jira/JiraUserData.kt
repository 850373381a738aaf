/*
 * Holds one bug tracker user. Only the account id makes a user non-empty, and asAccountId builds a
 * user that carries just that id, with blank name and email.
 */
package com.syrino.android.data.json.jira

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A bug tracker user.
 */
class JiraUserData : JsonData()
{
    @SerializedName("accountId")
    var accountId: String = ""

    @SerializedName("displayName")
    var displayName: String = ""

    @SerializedName("emailAddress")
    var emailAddress: String = ""

    override fun isEmpty(): Boolean = accountId.isBlank()

    companion object
    {
        @JvmStatic
        fun asAccountId(accountId: String): JiraUserData = JiraUserData().apply { this.accountId = accountId }
    }
}
