package com.syrino.android.presenters.utils

import android.os.Build
import android.webkit.WebView
import com.syrino.android.app.managers.AppUtil

/** The User-Agent the app sends to its server and shows to its web pages. */
object NetworkUtil {
    @JvmField
    val USER_AGENT_REST: String = "SyrinoAndroid/${AppUtil.version} (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"

    /** Keeps the web view's own agent and adds the app's, so pages can tell they run in the app. */
    @JvmStatic
    fun setWebUIUserAgent(webView: WebView) {
        webView.settings.userAgentString = webView.settings.userAgentString + " " + USER_AGENT_REST
    }
}
