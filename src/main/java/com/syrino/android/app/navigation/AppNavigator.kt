package com.syrino.android.app.navigation

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.webui.WebUiNavigator

/** Opens the app's destinations; the web pages of a space go through WebUiNavigator. */
object AppNavigator {

    /** The invite pages of a space's web UI (Network.inviteFromWeb()); main() is the invite page. */
    class WebInvite(private val space: OwnableSpace) {
        fun main(): WebUiNavigator.WebUiLauncher = WebUiNavigator.inSpace(space).invite(null)
    }

    @JvmStatic
    fun to(page: WebUiNavigator.WebUiLauncher) {
        page.show()
    }
}
