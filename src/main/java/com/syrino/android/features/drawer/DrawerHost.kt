package com.syrino.android.features.drawer

/**
 * The host of the drawer's pages: closes the drawer and switches between its pages.
 */
interface DrawerHost {
    fun closeDrawer()

    fun showNetworkSwitcher()

    fun showNavigationDrawer()
}
