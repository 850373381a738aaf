/*
 * Acts as one nullable-argument consumer for five follow-up steps, chosen by actionId. Each step
 * casts param0, param1 and the incoming value to the types it needs. The steps handle a failed
 * space fetch during payment resolution, a promo intent, appending suggested members, updating an
 * event card and resetting the wallet picker after a connection. The second constructor fixes id 2
 * and puts the callback in param0 and the model in param1, matching what that branch reads.
 */
package app.callbacks6

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.feed.cards.prompt.profile.segment.SuggestedMembersModel
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.screens.InternalSelectWalletFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.mb.R
import timber.log.Timber
import java.io.Serializable

class MultiStepConsumer : MNConsumer<Any?>, Serializable {

    // Chooses which callback body runs.
    @JvmField val actionId: Int
    @JvmField val param1: Any
    @JvmField val param0: Any

    constructor(param0: Any, param1: Any, actionId: Int) {
        this.param0 = param0
        this.param1 = param1
        this.actionId = actionId
    }

    constructor(model: SuggestedMembersModel, callback: MNConsumer<*>) {
        this.param1 = model
        this.param0 = callback
        this.actionId = 2
    }

    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(param: Any?) {
        when(actionId) {
            0 -> {
                val paymentResolution = param0 as MNConsumer<Any>
                val originalError = param1 as CommandError
                val error = param as CommandError
                Timber.w("Payment Resolution Failed: Space Fetch Failed: ${error.message}")

                // The space fetch error is only logged. The payment resolution consumer receives
                // the original error stored in param1.
                MNCallback.safeInvoke(paymentResolution, originalError)
            }
            1 -> {
                val action = param0 as MNAction
                val promo = param1 as PromoCardComponent
                val intent = param as Intent
                // The stored action runs before the promo card gets the intent.
                action.run()
                promo.handleIntent(intent)
            }
            2 -> {
                val model = param1 as SuggestedMembersModel
                val callback = param0 as MNConsumer<Any>
                val data = param as List<MemberData>
                // Each member becomes an avatar appended to the model, and hasNext is set to false
                // so paging stops. The callback receives the number of members added; for example,
                // a list of three members gives 3.
                model.items.addAll(data.map { member -> Avatar.createForPerson(member) })
                model.hasNext = false
                callback.accept(data.size)
            }
            3 -> {
                val card = param0 as EventCard
                val callback = param1 as MNAction
                val eventData = param as EventData

                card.feedData.post = eventData
                card.onFeedDataUpdated()
                callback.run()
            }
            else -> {
                val fragment = param0 as InternalSelectWalletFragment
                val callback = param1 as MNAction
                val selectedWallet = param as Wallet

                val walletsListModel = fragment.walletsListComposite.model

                // After a wallet connects, the list is emptied and, when it is a Wallets instance,
                // flagged to load again. The selection resets to an empty Wallet, and the button
                // is disabled and marked dirty.
                walletsListModel.walletsList.clear()
                (walletsListModel.walletsList as? Wallets)?.hasNext = true
                fragment.selectedWallet = Wallet()
                fragment.buttonComponent.model.apply {
                    markDisabled()
                    markDirty()
                }
                walletsListModel.markDirty()
                ToastUtil.showSuccess(R.string.connect_wallet_success)
                callback.run()
            }
        }
    }
}
