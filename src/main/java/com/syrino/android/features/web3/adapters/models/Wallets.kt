/*
 * Holds the user's wallets as a pageable list that loads forward only. fetchNext gets the whole
 * list in one network call, appends it to items and sets hasNext to false, so a second page is
 * never requested. The other methods change the loaded items in place.
 */
package com.syrino.android.features.web3.adapters.models

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.presenters.utils.SubscriptionHandler

@Suppress("UNUSED")
class Wallets : ListIndexablePageableModel<Wallet>()
{
    /**
     * Starts true so the first fetchNext runs; it becomes false after the first successful load.
     */
    override var hasNext: Boolean = true

    override var hasPrevious: Boolean = false
        private set

    override fun fetchPrevious(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>
    ) {
        // Wallets are only fetched forward, there is nothing to load before
    }

    override val loadStrategy: Int = 2

    override fun fetchNext(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>
    ) {
        NetworkPresenter.getWalletsList(handler, { wallets ->
            items.addAll(wallets)
            hasNext = false
            // Reports how many wallets this call added.
            onSuccess.accept(wallets.size)
        }, { error -> onError.accept(error) })
    }

    fun removeWallet(wallet: Wallet) {
        // Removes one matching wallet, if any; nothing happens when it is not in the list.
        items.remove(wallet)
    }

    fun deselectAllWallets() {
        items.forEach { it.selected = false }
    }

    companion object {
        /**
         * Returns the list through the interface type.
         */
        fun create(): IndexablePageableModel<Wallet> { return Wallets() }
    }
}
