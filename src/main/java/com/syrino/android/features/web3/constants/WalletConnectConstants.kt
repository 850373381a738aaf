/*
 * Holds WalletConnect settings as compile-time constants: the mainnet chain id, the bridge server
 * and the URI prefixes.
 */
package com.syrino.android.features.web3.constants

class WalletConnectConstants
{
    companion object
    {
        const val ETH_MAINNET_CHAIN_ID = 1L
        const val BRIDGE_SERVER_URL = "https://safe-walletconnect.gnosis.io/"
        const val WALLET_CONNECT_PROTOCOL = "wc:"
        const val CUSTOM_WALLET_PROTOCOL_PREFIX = "://wc?uri="
    }
}
