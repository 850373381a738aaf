package com.syrino.android.features.onboarding.screens.selectnetwork

/**
 * An entry of the sign-back-in network list: a heading, a saved network, or "add a network".
 */
interface NetworkListItem
