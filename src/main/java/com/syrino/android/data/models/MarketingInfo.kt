package com.syrino.android.data.models

import com.syrino.android.models.utils.SharedPrefUtil
import org.json.JSONObject

/**
 * The marketing parameters of the link the app was installed or opened from, kept across starts.
 */
class MarketingInfo private constructor()
{
    var params: JSONObject = JSONObject()
        private set

    /**
     * Loads the parameters saved by an earlier start.
     */
    fun initialize()
    {
        val saved = SharedPrefUtil.getString(PREF_KEY, "")
        params = if (saved.isBlank()) JSONObject() else JSONObject(saved)
    }

    fun handleBranchIOParams(linkParams: JSONObject)
    {
        params = linkParams
        SharedPrefUtil.putString(PREF_KEY, linkParams.toString())
    }

    companion object
    {
        private const val PREF_KEY = "pref_marketing_info"
        private val instance = MarketingInfo()

        @JvmStatic
        fun getInstance(): MarketingInfo = instance
    }
}
