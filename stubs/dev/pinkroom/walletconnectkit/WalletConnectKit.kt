/*
 * Stand-in for WalletConnectKit (dev.pinkroom:walletconnectkit), which no package registry reachable
 * here serves. A wallet connection is a sign-in service and is not rebuilt: no wallet app answers
 * here, so no session is ever made and nobody is connected.
 */
package dev.pinkroom.walletconnectkit

class WalletConnectKit {
    fun isSessionStored(): Boolean = false

    fun removeSession() {}

    /** Asks a wallet app to connect; none answers, so nothing is stored. */
    fun createSession(button: WalletConnectButton) {}
}
