package com.syrino.android.app.navigation

/** Marks a fragment class of which FragmentNavigator keeps one instance on the back stack. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class SingleInstanceNavigation
