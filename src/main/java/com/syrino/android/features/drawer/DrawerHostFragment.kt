package com.syrino.android.features.drawer

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.drawer.pages.BasePageFragment
import com.syrino.android.features.drawer.pages.NavigationDrawerFragment
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.ui.fragments.MBFragment

/**
 * The fragment of the activity's drawer. It shows the navigation drawer of the signed-in network,
 * or the network switcher while onboarding is active or when the drawer asks for it.
 */
class DrawerHostFragment : MBFragment(), DrawerHost, DisableSpaceContext {

    private val currentPage: BasePageFragment?
        get() = childFragmentManager.findFragmentById(R.id.fragment_container) as BasePageFragment?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.container_fragment, container, false)
    }

    override fun onResume() {
        super.onResume()
        showValidPage()
    }

    override fun onUpdateFragmentView(data: Intent?) {
        super.onUpdateFragmentView(data)
        showValidPage()
        currentPage?.updateViewWhenReady()
    }

    override fun closeDrawer() {
        MBApplication.getMainActivity().closeDrawer(true)
    }

    override fun showNetworkSwitcher() {
        showPage(SwitcherPageFragment())
    }

    override fun showNavigationDrawer() {
        showPage(NavigationDrawerFragment())
    }

    /** Keeps the page shown while it still applies, else shows the one that does. */
    private fun showValidPage() {
        if (currentPage?.isContextValid() == true) return
        val drawer = NavigationDrawerFragment()
        if (drawer.isContextValid()) showPage(drawer) else showPage(SwitcherPageFragment())
    }

    private fun showPage(page: BasePageFragment) {
        page.attachDrawerHost(this)
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, page)
            .commitAllowingStateLoss()
        // the page fills its view (e.g. the switcher's saved networks) once it is resumed
        page.updateViewWhenReady()
    }
}
