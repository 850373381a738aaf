package com.syrino.android.features.settings.fragments

import androidx.fragment.app.Fragment
import com.syrino.android.app.navigation.bottom.containers.ContainerFragment
import com.syrino.android.data.json.finance.BundleThinData

/**
 * Hosts the settings screens in its own back stack, starting at the settings root; the screens
 * inside reach it through [findContainer].
 */
class SettingsContainerFragment : ContainerFragment() {

    override val initialFragment = InitialFragment(SettingsRootFragment())

    /** Shows the products the purchased [bundle] gives access to, inside this container. */
    fun showProvidesAccess(bundle: BundleThinData) {
        showFragment(SettingsProductsFragment.forBundle(bundle))
    }
}

/** The nearest enclosing fragment of type [T], or null when this fragment is not hosted in one. */
inline fun <reified T : Fragment> Fragment.findContainer(): T? {
    var parent = parentFragment
    while (parent != null && parent !is T) parent = parent.parentFragment
    return parent as T?
}
