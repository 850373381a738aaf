package com.syrino.android.app.navigation.commands

/** A command the main tab may carry out; MainActivity switches to that tab for those that say so. */
interface FlexSpaceNavigationCommand {
    fun shouldBeHandledByMainTab(): Boolean
}
