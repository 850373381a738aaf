/*
 * A zero-argument function that marks the spinner model's entered-checked state each time it is
 * invoked.
 */
package app.ui.spinner

import com.syrino.android.app.component.fancyspinner.FancySpinnerComponent

class MarkEnteredCheckedLambda (val component: FancySpinnerComponent) :
  Function0<Unit> {
  override operator fun invoke()
  {
    component.model.markEnteredCheckedState()
  }
}
