package app.handshake

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.constants.WalletProvider
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import java.io.Serializable

/**
 * Success of a wallet connector's handshake: the wallet's address becomes a CreateWalletBody for
 * the list's add-wallet handler.
 */
class HandshakeCallback(
    val walletProvider: WalletProvider,
    val composite: WalletsListComposite
) : MNConsumer<String>, Serializable {
    override fun acceptThrows(address: String) {
        val body = CreateWalletBody(address, walletProvider.providerName)
        composite.listModel.onAddWalletHandler?.accept(body, MNAction { })
    }
}
