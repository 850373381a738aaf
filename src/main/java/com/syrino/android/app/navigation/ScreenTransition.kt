package com.syrino.android.app.navigation

/** Which way a screen change goes, for its animation. */
enum class ScreenTransition {
    FORWARD,
    BACKWARD,
}
