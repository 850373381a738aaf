/*
 * Routes a two-argument callback by type, casting the stored target to match. Type 0 updates a
 * popup's button states. Type 1 sets a user's last name from the second argument. Any other type
 * unlinks the first argument, a Wallet, through the network presenter.
 */
package app.callbacks.handlers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.screens.WalletManagementFragment
import app.consumers.UnlinkWalletErrorConsumer
import java.io.Serializable

/**
 * Two-argument callback whose behaviour is selected by [type].
 */
class DialogResultConsumer : MNBiConsumer<Any?, Any?>, Serializable {
  @JvmField
  val type: Int

  @JvmField
  val target: Any?

  constructor(target: Any?, type: Int) {
    this.type = type
    this.target = target
  }

  override fun accept(first: Any?, second: Any?) {
    when (type) {
      0 -> {
        val popup = target as EventMessageAllPopup
        popup.updateButtonStates()
      }
      1 -> {
        val user = target as User
        // Only the second argument is read here, and it must be a String.
        user.setLastName(second as String)
      }
      else -> {
        val fragment = target as WalletManagementFragment
        val wallet = first as Wallet
        val onComplete = second as MNAction
        // The same completion action is passed on its own and also inside the error consumer,
        // built with type 1.
        NetworkPresenter.unlinkWallet(fragment, wallet, onComplete, UnlinkWalletErrorConsumer(onComplete, 1))
      }
    }
  }
}
