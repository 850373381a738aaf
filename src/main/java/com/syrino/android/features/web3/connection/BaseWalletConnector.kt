package com.syrino.android.features.web3.connection

import android.content.Context
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.web3.constants.WalletMethodCall
import com.syrino.android.features.web3.constants.WalletProvider
import org.json.JSONObject
import java.io.Serializable

/**
 * Connects to a wallet app to learn the member's address and have it sign [message]. The wallets
 * are outside services that this build has no session with: a handshake reports that no wallet
 * answered, so no wallet is linked and no token-gated access is granted by the device alone.
 */
abstract class BaseWalletConnector(val provider: WalletProvider) : Serializable
{
    /** The message the wallet signs to prove that the member holds the address. */
    val message: WalletMessage = WalletMessage(WalletMethodCall.PERSONAL_SIGN, "Link ${provider.providerName} wallet")

    /**
     * Starts the handshake; [onSuccess] gets the wallet's address, [onError] what went wrong.
     */
    open fun performHandshake(context: Context, onSuccess: MNConsumer<String>, onError: MNConsumer<in Throwable>)
    {
        onError.accept(CommandError.genericClientError("No ${provider.providerName} wallet answered the connection request."))
    }

    class WalletMessage(val method: WalletMethodCall, val text: String) : Serializable
    {
        fun toJsonString(): String = JSONObject().put("method", method.method).put("message", text).toString()
    }
}
