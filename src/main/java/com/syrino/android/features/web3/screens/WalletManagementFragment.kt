/*
 * Settings screen that lists the user's wallets and lets them add or unlink one; unlike the select
 * flow it takes no arguments and has no selection or button. onSetupComponents sets up the title
 * and the list model, wiring add and unlink handlers that are given this fragment. The list is the
 * only body component, and the scroll checks ask it before the base class.
 */
package com.syrino.android.features.web3.screens

import app.callbacks.handlers.DialogResultConsumer
import com.syrino.android.app.callbacks.MNAction
import android.os.Bundle
import android.view.View

import com.syrino.android.R
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

import app.payments.actions.DisabledSpaces
import app.rallenia.CreateWalletConsumer

class WalletManagementFragment : FullComponentFragment(), DisableSpaceContext {

    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val walletsListComposite = WalletsListComposite(WalletsListModel())

    /**
     * Asks the list before the base class, as the select screen does.
     */
    override fun canScrollDown(): Boolean {
        return walletsListComposite.canScrollDown() || super.canScrollDown()
    }

    override fun canScrollUp(): Boolean {
        return walletsListComposite.canScrollUp() || super.canScrollUp()
    }

    override fun onSetupComponents() {
        titleComponent.model.apply {
            colorStyle = 0
            setTitle(R.string.wallets_management_title)
            toggleShadow(false)
        }
        titleComponent.attachToFragment(this)

        walletsListComposite.model.apply {
            // A plain string resource with no format arguments, unlike the select screen's token
            // template.
            introText = MNString.fromStringRes(R.string.wallet_management_intro)
            walletsList = Wallets.create()
            // this@WalletManagementFragment is the fragment, while the bare this inside apply is
            // the list model, so the consumer receives both.
            onAddWalletHandler = CreateWalletConsumer(
                this@WalletManagementFragment,
                this
            )
            onAddWalletClicked = MNAction { }
            // Unlinks the wallet on the server; the list drops it once that is done.
            onUnlinkWalletHandler = DialogResultConsumer(this@WalletManagementFragment, 2)
            onUnlinkWalletClicked = MNAction { }
        }

        addBodyComponent(walletsListComposite)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logged on every view creation, under a settings event name that differs from the
        // purchase flow's.
        Analytics.sendEvent("viewed your-setting web3 wallet", "view", "modal", "settings-user-web3-wallets")
    }

    override fun isPopupNavigation(): Boolean = true

    /**
     * Body scrolling is off, so scrolling is left to the list, whose state canScrollUp and
     * canScrollDown report.
     */
    override fun canBodyScroll(): Boolean = false

    override fun getPrimarySpaceContext(): OwnableSpace {
        return DisabledSpaces.emptySpace(this)
    }
}
