/*
 * Suspending action that sends a new NavigateToCreateCollection command on the view model's
 * navigationBus, and suspends for as long as send does.
 */
package com.syrino.android.features.drawer.pages

import com.syrino.android.app.navigation.commands.NavigateToCreateCollection

import kotlinx.coroutines.CoroutineScope

class NavigateToCreateCollectionAction(
    private val viewModel: NavigationDrawerViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.navigationBus.send(NavigateToCreateCollection())
    }
}
