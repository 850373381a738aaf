package com.syrino.android.features.web3.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.web3.components.styles.ConfirmWalletStyle
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The token-gated plan to join and the wallet that holds the token. The confirm handler gets the
 * action that ends the confirm button's busy state.
 */
class ConfirmWalletModel : BaseComponentModel<ConfirmWalletModel>() {
    var plan: PlanData = PlanData()
    var bundle: BundleData = BundleData()
    var wallet: Wallet = Wallet()
    var style: ConfirmWalletStyle = ConfirmWalletStyle()
    var shouldShowSignedInAs: Boolean = false
    var onConfirmClickHandler: MNConsumer<MNAction>? = null
    var onSeeOtherBuyingOptionsClickHandler: MNAction? = null
}
