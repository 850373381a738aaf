package com.syrino.android.app.utils

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession

/** Authorization header values for the realtime server: the app's token, or the signed-in user's. */
object AuthUtil {
    @JvmStatic
    fun getAppAuth(): String = AppConfig.getAppToken().let { if (it.isBlank()) "" else "Bearer $it" }

    @JvmStatic
    fun getUserAuth(): String = AppSession.userToken.let { if (it.isBlank()) "" else "Bearer $it" }
}
