/*
 * Holds the state of one wallet row: the wallet, whether it is connected and may be unlinked, the
 * unlink action and its colours.
 */
package com.syrino.android.features.web3.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.web3.components.styles.WalletListItemStyle
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class WalletListItemModel : BaseComponentModel<WalletListItemModel>() {
    var wallet: Wallet = Wallet()
    var isConnected: Boolean = false
    var canUserUnlink: Boolean = false
    /**
     * Defaults to an empty action, so it is never null.
     */
    var onUnlinkClickedHandler: MNAction = MNAction { }
    var style: WalletListItemStyle = WalletListItemStyle()

    val isSelected: Boolean
        get() = wallet.selected
}
