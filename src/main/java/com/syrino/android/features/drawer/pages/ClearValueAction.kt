/*
 * Clears the view model's side effect by setting sideEffectFlow's value to null.
 */
package com.syrino.android.features.drawer.pages

class ClearValueAction(
    private val viewModel: NavigationDrawerViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.sideEffectFlow.value = null
    }
}
