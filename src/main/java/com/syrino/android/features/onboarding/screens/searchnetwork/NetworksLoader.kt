/*
 * Pages through network search results for searchArgument and keeps them in memory, where callers
 * read them by position or by iterating. Callers set searchArgument, call clear() to go back to
 * page 1 and turn paging on, then call fetchNext repeatedly. Each successful page passes through
 * appendNetworks, which moves to the next page and appends the mapped Network objects. Paging
 * stops when a page comes back empty or when the search term is blank, and paging backward only
 * reports 0.
 */
package com.syrino.android.features.onboarding.screens.searchnetwork

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.extensions.empty
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class NetworksLoader : IndexablePageableModel<Network> {
    private val loadStrategy2 = 2
    var searchArgument: String = String.empty()
    private val results: MutableList<Network> = ArrayList()
    private var currentPage = 1
    /**
     * Starts false, so fetchNext does nothing but report 0 until clear() turns paging on.
     */
    override var hasNext = false
        private set
    override val hasPrevious = false

    override fun clear() {
        results.clear()
        currentPage = 1
        // Turns paging on so that the next fetchNext sends a request for page 1.
        hasNext = true
    }

    override fun fetchNext(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>
    ) {
        if (!hasNext) {
            Timber.d("All Networks have been loaded. Nothing more to paginate.")
            MNCallback.safeInvoke(onSuccess, 0)
            return
        }

        // A blank or whitespace-only term sends no request and ends in an empty, finished result
        // set.
        if (searchArgument.isNotBlank()) {
            NetworkPresenter.getCommunities(
                handler,
                searchArgument,
                currentPage,
                NUM_PER_PAGE,
                { networks -> appendNetworks(this, onSuccess, networks) },
                { onError.accept(it) }
            )
        } else {
            clear()
            // clear() sets hasNext to true, so this line must follow it to stop further paging.
            hasNext = false
            onSuccess.accept(0)
        }
    }

    override fun fetchPrevious(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>
    ) {
        Timber.e("Not Supported: Fetch previous communities invoked")
        onSuccess.accept(0)
    }

    override operator fun iterator(): MutableIterator<Network> {
        return results.iterator()
    }

    override val count: Int get() {
        return results.size
    }

    override fun getItem(position: Int): Network {
        // Throws for any position outside 0 until count.
        return results[position]
    }

    override fun getItemPosition(item: Network): Int {
        // Matches by equals and returns -1 when the item is not in the results.
        return results.indexOf(item)
    }

    override val loadStrategy: Int get() {
        return loadStrategy2
    }

    companion object {

        private const val NUM_PER_PAGE = 20

        /**
         * Example: after clear(), page 1 succeeds and currentPage becomes 2; a later empty page
         * still advances the page but sets hasNext false, so fetchNext stops.
         */
        fun appendNetworks(loader: NetworksLoader, onSuccess: MNConsumer<Int>, networks: ListData<NetworkData>) = loader.run {
            currentPage++
            if (networks.items.isEmpty()) {
                hasNext = false
            }

            // Results are appended, not replaced, so earlier items keep their positions across
            // pages.
            results += networks.items.map {
                Network.from(it)
            }
            // Reports the count taken from the response, not the new total in results.
            onSuccess.accept(networks.size())
        }
    }
}
