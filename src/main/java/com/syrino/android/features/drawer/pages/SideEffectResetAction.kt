/*
 * Resets the view model's side effect by calling resetSideEffect when invoked.
 */
package com.syrino.android.features.drawer.pages

class SideEffectResetAction(
    private val viewModel: NavigationDrawerViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.resetSideEffect()
    }
}
