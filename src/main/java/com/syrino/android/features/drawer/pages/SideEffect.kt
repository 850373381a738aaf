package com.syrino.android.features.drawer.pages

/**
 * A one-off effect that the drawer's view model asks its fragment to carry out. The fragment calls
 * onComplete once the effect is done.
 */
sealed class SideEffect(onCloseHandler: () -> Unit) {
    val onComplete: () -> Unit = onCloseHandler

    class CloseTheDrawer(onCloseHandler: () -> Unit) : SideEffect(onCloseHandler)
    class ShowNetworkSwitcher(onCloseHandler: () -> Unit) : SideEffect(onCloseHandler)
    class ShowNetworkDetailsDialog(onCloseHandler: () -> Unit) : SideEffect(onCloseHandler)
    class GoLiveNetwork(onCloseHandler: () -> Unit) : SideEffect(onCloseHandler)
    class ShowCustomLink(val url: String, onCloseHandler: () -> Unit) : SideEffect(onCloseHandler)
}
