package com.syrino.android.app.component.fancyspinner

/** The phases of a [FancySpinnerComponent]: still, spinning, turning into a check mark, checked. */
enum class FancySpinnerState {
    IDLE,
    SPINNING,
    TRANSITIONING,
    CHECKED
}
