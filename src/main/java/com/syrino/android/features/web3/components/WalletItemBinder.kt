/*
 * Fills each wallet row of the list: it puts the wallet, the list's unlink and selection settings,
 * the theme and the style into the row model. It wires the row's clicks back to
 * WalletsListComposite, then marks the model dirty so the row redraws.
 */
package com.syrino.android.features.web3.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.todo_base.BaseComponent

class WalletItemBinder(private val adapter: WalletsListComposite) : ComponentBinder<Wallet>
{
    /**
     * Returns true for every item, so this binder handles all rows.
     */
    override fun canBind(item: Wallet) = true

    override fun createComponent(): BaseComponent<*, *> = WalletListItemComposite(WalletListItemModel())

    override fun populateComponent(component: BaseComponent<*, *>, item: Wallet)
    {
        (component as WalletListItemComposite)
            .model
            .apply {
                wallet = item
                // Every bound row is shown as connected, whatever the wallet data holds.
                isConnected = true
                canUserUnlink = adapter.listModel.canUserUnlink
                setThemeContext(Network.current().theme)

                if (adapter.listModel.areItemsSelectable) {
                    // With exactly one wallet, that wallet is auto-selected and passed to
                    // onSelectWalletHandler each time its row is bound.
                    if (adapter.listModel.walletsList.count == 1) {
                        wallet.selected = true
                        adapter.listModel.onSelectWalletHandler?.accept(wallet)
                    }

                    onClickHandler = MNConsumer {
                        adapter.onItemClickedHandler(this, wallet)
                    }
                }

                onUnlinkClickedHandler = adapter.getUnlinkWalletHandler(this, item)

                style = adapter.listModel.style.getWalletListItemStyle(themeContext)

                // Runs last, after every field is set, so the row re-renders with the complete
                // values.
                markDirty()
            }
    }
}
