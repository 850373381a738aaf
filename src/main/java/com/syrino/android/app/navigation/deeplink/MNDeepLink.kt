package com.syrino.android.app.navigation.deeplink

/**
 * Binds a DeepLinkRouter handler to a link path ("spaces/{network_id}/spaces/{space_id}/feed");
 * DeepLinkManager reads it at run time. Unless requiresUserSession is false, the link waits for
 * a signed-in session.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class MNDeepLink(val value: String, val requiresUserSession: Boolean = true)
