package com.syrino.android.features.web3.connection.walletconnect

import android.content.Context
import com.syrino.android.features.web3.connection.BaseWalletConnector
import com.syrino.android.features.web3.constants.WalletProvider

/**
 * The WALLET_CONNECT wallet connection (see [BaseWalletConnector]: no wallet session is available here).
 */
class WalletConnectConnector(context: Context) : BaseWalletConnector(WalletProvider.WALLET_CONNECT)
