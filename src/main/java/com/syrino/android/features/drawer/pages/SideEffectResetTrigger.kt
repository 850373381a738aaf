/*
 * A callable trigger that hands off to the view model's resetSideEffect when invoked.
 */
package com.syrino.android.features.drawer.pages

class SideEffectResetTrigger(
    private val viewModel: NavigationDrawerViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.resetSideEffect()
    }
}
