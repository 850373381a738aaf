/*
 * Starts wallet creation when a validated body arrives, sending the request through
 * NetworkPresenter with the wallet management screen and list model attached.
 */
package app.rallenia

import actions.TaggedCallbackConsumer
import app.consumers.ActionConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.features.web3.screens.WalletManagementFragment
import java.io.Serializable

class CreateWalletConsumer(
    val fragment: WalletManagementFragment,
    val model: WalletsListModel
) : MNBiConsumer<CreateWalletBody, MNAction>, Serializable {

    override fun accept(
        body: CreateWalletBody,
        validationCompleteAction: MNAction
    ) {
        // The same validationCompleteAction goes into both consumers built here, each with the
        // value 4, so it reaches the network call through either of them.
        NetworkPresenter.createWallet(
            fragment,
            body,
            TaggedCallbackConsumer(model, validationCompleteAction, 4),
            ActionConsumer(validationCompleteAction, 4)
        )
    }
}
