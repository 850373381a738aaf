/*
 * Event carrying one Boolean visibility flag; two instances are equal when their flags match.
 */
package com.syrino.android.features.midetec.api

data class FlexSpaceCommentedPageVisibilityChangedEvent(val isVisible: Boolean)
    : FlexSpaceEvent
