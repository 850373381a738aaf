package com.syrino.android.features.web3.constants

/**
 * The wallets a member can link, with the name the server knows each by and the Android package
 * of its app (empty where no app is needed, as for WalletConnect's pairing link).
 */
enum class WalletProvider(val providerName: String, val `package`: String)
{
    METAMASK("metamask", "io.metamask"),
    COINBASE("coinbase", "org.toshi"),
    WALLET_CONNECT("wallet_connect", "")
}
