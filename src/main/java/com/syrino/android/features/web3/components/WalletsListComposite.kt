/*
 * Shows an intro text above a recycler of wallet rows; WalletItemBinder builds and fills each row.
 * onSetupComponents lays out the intro text and the recycler, onPopulateView creates the adapter
 * from listModel.walletsList and adds an optional add-wallet footer, and onRenderLayout colours
 * the texts from the list style. Bound rows call back into getUnlinkWalletHandler and
 * onItemClickedHandler, which act on the list and tell the adapter which rows to redraw.
 */
package com.syrino.android.features.web3.components

import app.feed.actions2.DeferredDialogAction
import app.callbacks3.CallbackConsumer
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent
import com.syrino.android.ui.decorations.SpaceDecoration

class WalletsListComposite(model: WalletsListModel) : BaseCompositeComponent<WalletsListComposite, WalletsListModel>(model)
{
    /**
     * canScrollVertically(1) checks for content below, and the -1 in canScrollUp checks for
     * content above.
     */
    fun canScrollDown() = recycler.recycler.canScrollVertically(1)

    fun canScrollUp() = recycler.recycler.canScrollVertically(-1)

    /**
     * Public alias of the model, so the binder can read settings such as canUserUnlink,
     * walletsList and style.
     */
    val listModel = model

    private val introText = TextComponent.create(MNString.EMPTY, 4260608)

    private val recycler = RecyclerComponent(RecyclerModel())

    val addWalletButton = TextComponent.create(MNString.EMPTY, 3342336)

    /**
     * Assigned in onPopulateView; onItemClickedHandler throws if a click arrives before that.
     */
    lateinit var walletsListAdapter: ComponentAdapter<Wallet>

    private lateinit var recyclerLayoutManager: LinearLayoutManager

    // Returns the action the item's Disconnect runs: it notifies the unlink callback, asks first,
    // then unlinks the wallet through onUnlinkWalletHandler and drops it from the list.
    internal fun getUnlinkWalletHandler(model: WalletListItemModel, wallet: Wallet): MNAction
    {
        // Built when the row is bound, not when Disconnect is tapped, so each binding makes a
        // fresh action.
        val unlinkAction = DeferredDialogAction(model, wallet, this, 2)

        return MNAction {
            listModel.onUnlinkWalletClicked?.run()
            unlinkAction.run()
        }
    }

    // Moves the selection to the clicked wallet and refreshes the affected rows.
    internal fun onItemClickedHandler(model: WalletListItemModel, wallet: Wallet)
    {
        if (listModel.areItemsSelectable && !model.isSelected) {
            (listModel.walletsList as? Wallets)?.deselectAllWallets()
            walletsListAdapter.notifyItemRangeChanged(0, listModel.walletsList.count)

            // The clicked wallet is marked and reported, then only its own row is notified again
            // so it redraws as selected.
            model.wallet.selected = true
            listModel.onSelectWalletHandler?.accept(model.wallet)

            walletsListAdapter.notifyItemChanged(listModel.walletsList.getItemPosition(wallet))
        }
    }

    override fun onPopulateView()
    {
        // A new adapter and binder are created on each populate, replacing the previous ones.
        walletsListAdapter = ComponentAdapter
            .create(
                this@WalletsListComposite,
                listModel.walletsList, viewContext
            )
            .apply {
                registerComponentBinder(WalletItemBinder(this@WalletsListComposite))
            }

        recycler
            .model
            .apply {
                adapter = walletsListAdapter
            }

        introText
            .model
            .apply {
                text = listModel.introText
                markDirty()
            }

        if (listModel.showAddButton) {
            // Only when showAddButton is true does the add button appear, as the adapter footer;
            // its text and click are set in onSetupComponents.
            walletsListAdapter.footer = ContainerComponent.create().addChild(addWalletButton)
        }
    }

    override fun onRenderLayout()
    {
        introText.model.apply {
            overrideTextColor = listModel.style.computeIntroTextColor(themeContext)
        }

        addWalletButton.model.apply {
            overrideTextColor = listModel.style.computeAddButtonColor(themeContext)
        }
    }

    override fun onSetupComponents()
    {
        introText
            .withHorizontalMarginsRes(R.dimen.pixel_16dp)
            .withVerticalMarginRes(R.dimen.pixel_24dp)

        addWalletButton
            .apply {
                model.apply {
                    text = MNString.fromStringRes(R.string.add_web3_wallet)
                    // Runs the add hook, then offers the wallet apps to connect.
                    onClickHandler = CallbackConsumer(this@WalletsListComposite, 16)
                }
            }

        recyclerLayoutManager = LinearLayoutManager(viewContext)

        recycler
            .apply {
                model.apply {
                    layoutManager = recyclerLayoutManager
                    // Pull-to-refresh and the automatic empty state are off, and the rows are
                    // spaced by a SpaceDecoration of 16dp.
                    isSwipeToRefreshEnabled = false
                    itemDecorator = SpaceDecoration(R.dimen.pixel_16dp, false)
                    automaticEmptyStateToggle = false
                }
            }
            .withHorizontalMarginsRes(R.dimen.pixel_16dp)
            .withBottomMarginRes(R.dimen.pixel_24dp)

        // Only the intro text and the recycler are direct children; the add button is reached only
        // through the adapter footer.
        addComponent(introText)
        addComponent(recycler)
    }
}
