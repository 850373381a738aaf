package com.syrino.android.app.navargs

import java.io.Serializable

/** Extra instructions for how a space screen is opened; DEFAULT asks for none. */
class NavigationArgs : Serializable {
    companion object {
        @JvmField
        val DEFAULT = NavigationArgs()
    }
}
