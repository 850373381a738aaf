/*
 * Suspending action that sends a new NavigateToCreateFlexSpace command on the view model's
 * navigationBus, and suspends as long as send does.
 */
package com.syrino.android.features.drawer.pages

import com.syrino.android.app.navigation.commands.NavigateToCreateFlexSpace

import kotlinx.coroutines.CoroutineScope

class NavigateToCreateFlexSpaceAction(
    private val viewModel: NavigationDrawerViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.navigationBus.send(NavigateToCreateFlexSpace())
    }
}
