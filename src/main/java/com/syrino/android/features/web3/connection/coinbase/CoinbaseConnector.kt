package com.syrino.android.features.web3.connection.coinbase

import com.syrino.android.features.web3.connection.BaseWalletConnector
import com.syrino.android.features.web3.constants.WalletProvider

/**
 * The COINBASE wallet connection (see [BaseWalletConnector]: no wallet session is available here).
 */
class CoinbaseConnector() : BaseWalletConnector(WalletProvider.COINBASE)
