/*
 * Keeps one process-wide, cursor-paged list of GIFs for the current search term and loads more
 * pages through NetworkPresenter. fetchNext sends the stored cursor, the page size from AppConfig
 * and the term. On success, handleFetchSuccess stores the returned cursor, appends the items and
 * reports how many arrived; on failure, handleFetchError only logs the error and passes it on.
 * setSearchTerm empties the list and cursor through clear, stores the new term and then notifies
 * observers, so every new search starts without an old cursor. Paging only goes forward, and
 * fetchPrevious always reports an error.
 */
package com.syrino.android.features.content.gifs.data

import androidx.databinding.BaseObservable

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.json.gif.TenorGifData
import com.syrino.android.presenters.utils.SubscriptionHandler

import timber.log.Timber

/**
 *  This model represents a given paginatable list of GIFs
 */
object Gifs : BaseObservable(), IndexablePageableModel<Gif>
{
    /**
     * Holds the items of every page fetched since the last clear, in arrival order; getItem and
     * getItemPosition index into this list.
     */
    private val gifs : ArrayList<Gif> = ArrayList()
    /**
     * Cursor sent with the next request; each successful response replaces it and clear resets it.
     */
    private var nextPage = ""
    private var searchTerm = ""
    /**
     * Starts true so the first fetchNext after a clear always goes to the network; it turns false
     * once a page comes back with no items.
     */
    private var hasMorePages = true

    override val count : Int get() = gifs.size
    override val hasNext : Boolean get() = hasMorePages
    /**
     * Paging only goes forward; see fetchPrevious.
     */
    override val hasPrevious : Boolean get() = false
    override val loadStrategy : Int get() = 2

    fun handleFetchError(onError: MNConsumer<CommandError>, error: CommandError): Unit
    {
        Timber.e("Could not perform GIFs fetch: $error")

        // Nothing is reset on failure; loaded items, the cursor, the search term and hasMorePages
        // are kept, so the next fetch asks for the same page again.
        MNCallback.safeInvoke(onError, error)
    }

    fun handleFetchSuccess(onSuccess: MNConsumer<Int>, result: TenorGifData): Unit
    {
        Timber.d("Fetched ${result.items.size} Gifs...")

        nextPage = result.nextPage
        // Only an empty page ends paging. A short page that still has items keeps hasNext true:
        // with a page size of 20, a page of 3 items leaves it true, and the following fetch then
        // returns 0 items.
        hasMorePages = result.items.isNotEmpty()

        for (gifData in result.items) {
            gifs.add(Gif.create(gifData))
        }

        // Reports how many items this page added, not the new total count.
        MNCallback.safeInvoke(onSuccess, result.items.size)
    }

    @JvmStatic
    fun setSearchTerm(term : String): Unit
    {
        // clear also resets searchTerm, so the term has to be stored after clear, not before.
        clear()
        searchTerm = term
        // Observers hear of the change only after the list has been emptied and the new term
        // stored.
        notifyChange()
    }

    override fun clear(): Unit
    {
        Timber.d("Resetting Gifs List...")

        // clear does not notify observers; setSearchTerm does that once the new term is set.
        nextPage = ""
        searchTerm = ""
        hasMorePages = true
        gifs.clear()
    }

    override fun fetchNext(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>
    ): Unit
    {
        // After an empty page, this reports success with 0 items instead of calling the network
        // again.
        if(!hasNext)
        {
            Timber.d("Gifs list is fully loaded. Nothing more to paginate.")
            MNCallback.safeInvoke(onSuccess, 0)
            return
        }

        Timber.d("Fetching Page $nextPage of Gifs...")

        // Each result goes through handleFetchSuccess or handleFetchError, which update the shared
        // state before calling the caller's callback.
        NetworkPresenter.getGifs(handler, nextPage, AppConfig.getGifPageSize(), searchTerm,
            { result -> handleFetchSuccess(onSuccess, result) },
            { error -> handleFetchError(onError, error) })
    }

    override fun fetchPrevious(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>
    ): Unit {
        Timber.e("Not Supported: Fetch Previous Invoked")
        // Backward paging is reported to the caller as a bad application state error.
        MNCallback.safeInvoke(onError, CommandError.badApplicationState())
    }

    override fun iterator(): Iterator<Gif>
    {
        return gifs.iterator()
    }

    override fun getItem(position: Int): Gif
    {
        // Throws for a position outside 0 until count; positions stay stable until clear, because
        // pages are only ever appended.
        return gifs[position]
    }

    override fun getItemPosition(item: Gif) : Int
    {
        // Returns -1 when the item is absent. Gif does not override equals, so only the same
        // instance held in the list is found.
        return gifs.indexOf(item)
    }
}
