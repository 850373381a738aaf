package com.syrino.android.features.web3.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.styles.WalletsListStyle
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The user's linked wallets with an intro text and an "add wallet" button. A list with a select
 * handler lets one wallet be picked; one where [canUserUnlink] holds lets wallets be unlinked.
 */
class WalletsListModel : BaseComponentModel<WalletsListModel>() {
    var introText: MNString = MNString.EMPTY
    var walletsList: IndexablePageableModel<Wallet> = Wallets.create()
    var canUserUnlink: Boolean = true
    var showAddButton: Boolean = true
    var style: WalletsListStyle = WalletsListStyle()

    /** Gets the body of a newly connected wallet and the action that ends its validation. */
    var onAddWalletHandler: MNBiConsumer<in CreateWalletBody, in MNAction>? = null
    var onAddWalletClicked: MNAction? = null
    var onSelectWalletHandler: MNConsumer<Wallet>? = null
    /** Gets the wallet to unlink and the action that removes it from the list. */
    var onUnlinkWalletHandler: MNBiConsumer<in Wallet, in MNAction>? = null
    var onUnlinkWalletClicked: MNAction? = null

    val areItemsSelectable: Boolean
        get() = onSelectWalletHandler != null
}
