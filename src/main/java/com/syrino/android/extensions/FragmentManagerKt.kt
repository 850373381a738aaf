@file:JvmName("FragmentManagerKt")

package com.syrino.android.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.syrino.android.ui.fragments.MBFragment

/** The first fragment of the class on the back stack of this manager (searched from the top), or null. */
fun <T : Fragment> FragmentManager.findFragmentByClass(fragmentClass: Class<T>): T? =
    fragments.asReversed().firstOrNull { fragmentClass.isInstance(it) }?.let { fragmentClass.cast(it) }

/** The topmost app fragment that passes the filter, or null. */
fun FragmentManager.findFirstMatch(filter: (MBFragment) -> Boolean): MBFragment? =
    fragments.asReversed().filterIsInstance<MBFragment>().firstOrNull(filter)
