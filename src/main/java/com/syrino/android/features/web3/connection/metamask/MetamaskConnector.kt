package com.syrino.android.features.web3.connection.metamask

import android.content.Context
import com.syrino.android.features.web3.connection.BaseWalletConnector
import com.syrino.android.features.web3.constants.WalletProvider

/**
 * The METAMASK wallet connection (see [BaseWalletConnector]: no wallet session is available here).
 */
class MetamaskConnector(context: Context) : BaseWalletConnector(WalletProvider.METAMASK)
