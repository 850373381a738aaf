/*
 * Composes FlexSpaceNavigationDrawer with the drawer state that is read from the fragment's view
 * model each time invoke runs.
 */
package com.syrino.android.features.drawer.pages

import androidx.compose.runtime.Composable

class NavigationDrawerComposable(
    private val fragment: NavigationDrawerFragment
) {
    @Composable
    operator fun invoke() {
        FlexSpaceNavigationDrawer(
            drawerState = fragment.getViewModel().drawerState
        )
    }
}
