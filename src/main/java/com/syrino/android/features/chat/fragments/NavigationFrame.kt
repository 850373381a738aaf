package com.syrino.android.features.chat.fragments

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.fragments.MBFragment

/**
 * A screen opened on top of the one it is started from, which stays its parent (back returns
 * there).
 */
class NavigationFrame private constructor(private val fragment: MBFragment) {

    fun start(from: MBFragment) {
        fragment.setParentTag(from.fragmentTag)
        FragmentNavigator.showFragment(fragment)
    }

    companion object {
        @JvmStatic
        fun of(fragment: MBFragment): NavigationFrame = NavigationFrame(fragment)
    }
}
