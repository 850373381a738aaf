/*
 * Gives the profile tab its id, routing annotation and fallback drawable; it keeps the base
 * class's NONE indicator, so it never shows a badge.
 */
package com.syrino.android.app.navigation.bottom

import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.data.models.User
import com.syrino.android.features.bottomtabs.api.ProfileNavigation
import com.syrino.android.features.bottomtabs.views.BottomTabView

/** The user's own profile (their avatar). */
class ProfileTab(tab: TabLayout.Tab, bottomTabView: BottomTabView) : BottomNavigationTab(tab, bottomTabView) {
    override val tabId = R.id.profile_tab
    override val navigationAnnotation = ProfileNavigation::class.java
    override val iconDrawableResId = R.drawable.person_screen_16
    /**
     * Read from User.current() on each access; a blank URL leaves hasIconUrl false.
     */
    override val iconUrl: String get() = User.current().avatarUrl
}
