/*
 * Holds one app-wide list of search results for a single term and space, filled page by page.
 * setSearchTermAndSpaceId resets the list when either value changes and notifies data-binding
 * observers. fetchNext then requests page nextPage across members, posts, events, segments,
 * comments, coursework and flex spaces. It appends what comes back and advances the page.
 * onSearchFetched and onSearchFailed run the same success and failure steps for fetches done
 * elsewhere. Paging only runs forward.
 */
package com.syrino.android.features.search

import androidx.databinding.BaseObservable
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.SearchAndDiscoverySupportedTypes
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

object SearchResults : BaseObservable(), IndexablePageableModel<SearchResultData> {
    override val loadStrategy: Int get() = 2
    override var hasNext = true
        private set
    override val hasPrevious: Boolean get() = false

    private const val FIRST_PAGE = 1
    private val searchResults = mutableListOf<SearchResultData>()
    private var nextPage = FIRST_PAGE
    private var searchTerm = ""
    /**
     * Read from Network.current() when the object is first used. Later changes come only through
     * setSearchTermAndSpaceId.
     */
    private var spaceId = Network.current().id

    @JvmStatic
    fun setSearchTermAndSpaceId(term: String, id: Long) {
        // Passing the same term and space again keeps the loaded results and the page counter, and
        // sends no change notification.
        if (term != searchTerm || id != spaceId) {
            clear()
            searchTerm = term
            spaceId = id
            notifyChange()
        }
    }

    /**
     * Resets the term to empty but keeps spaceId. setSearchTermAndSpaceId overwrites both right
     * after calling this.
     */
    override fun clear() {
        Timber.d("Resetting search result list...")
        nextPage = FIRST_PAGE
        searchTerm = ""
        hasNext = true
        searchResults.clear()
    }

    override fun fetchNext(handler: SubscriptionHandler,
                           onSuccess: MNConsumer<Int>,
                           onError: MNConsumer<CommandError>) {
        // Once an empty page has been seen, later calls report 0 new items without sending a
        // request, until clear runs.
        if (!hasNext) {
            Timber.d("Search results list is fully loaded. Nothing more to paginate.")
            MNCallback.safeInvoke(onSuccess, 0)
            return
        }

        Timber.d("Fetching Page $nextPage of search results...")
        NetworkPresenter.search(handler,
                                spaceId,
                                nextPage,
                                AppConfig.getSearchPageSize(),
                                searchTerm,
                                longArrayOf(),
                                mutableListOf(
                                    SearchAndDiscoverySupportedTypes.MEMBERS.value,
                                    SearchAndDiscoverySupportedTypes.POSTS.value,
                                    SearchAndDiscoverySupportedTypes.EVENTS.value,
                                    SearchAndDiscoverySupportedTypes.SEGMENTS.value,
                                    SearchAndDiscoverySupportedTypes.COMMENTS.value,
                                    SearchAndDiscoverySupportedTypes.COURSEWORK.value,
                                    SearchAndDiscoverySupportedTypes.FLEX_SPACES.value
                                ),
                                { searchResultData ->
                                    Timber.d("Fetched ${searchResultData.items.size} Search Results...")
                                    // The page advances even when the result is empty. For
                                    // example, pages 1 and 2 with results followed by an empty
                                    // page 3 leave nextPage at 4 and hasNext false.
                                    ++nextPage
                                    hasNext = searchResultData.items.isNotEmpty()
                                    searchResults.addAll(searchResultData.items)
                                    MNCallback.safeInvoke(onSuccess, searchResultData.items.size)
                                },
                                { error ->
                                    Timber.e("Could not perform search fetch: $error")
                                    // The next fetch retries the same page; it starts from page 1
                                    // only while the list is still empty.
                                    if (searchResults.isEmpty()) nextPage = FIRST_PAGE
                                    MNCallback.safeInvoke(onError, error)
                                })
    }

    /**
     * A fetched page: the same steps as the success branch of fetchNext.
     */
    @JvmStatic
    fun onSearchFetched(onSuccess: MNConsumer<Any?>, searchResultData: ListData<*>) {
        Timber.d("Fetched ${searchResultData.items.size} Search Results...")
        ++nextPage
        hasNext = searchResultData.items.isNotEmpty()
        // Each item is cast to SearchResultData, so an item of any other type throws
        // ClassCastException.
        searchResultData.items.forEach { searchResults.add(it as SearchResultData) }
        MNCallback.safeInvoke(onSuccess, searchResultData.items.size)
    }

    /**
     * A failed fetch: the same steps as the error branch of fetchNext.
     */
    @JvmStatic
    fun onSearchFailed(onError: MNConsumer<Any?>, error: CommandError) {
        Timber.e("Could not perform search fetch: $error")
        if (searchResults.isEmpty()) nextPage = FIRST_PAGE
        MNCallback.safeInvoke(onError, error)
    }

    override fun fetchPrevious(handler: SubscriptionHandler,
                               onSuccess: MNConsumer<Int>,
                               onError: MNConsumer<CommandError>) {
        Timber.e("Not Supported: Fetch Previous Invoked")
        // Reports badApplicationState through onError, so the caller learns that paging backward
        // is not available.
        MNCallback.safeInvoke(onError, CommandError.badApplicationState())
    }

    override val count: Int get() = searchResults.size

    override fun iterator(): Iterator<SearchResultData> = searchResults.iterator()

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 until count.
     */
    override fun getItem(index: Int): SearchResultData = searchResults[index]

    /**
     * Returns -1 when the item is not in the list.
     */
    override fun getItemPosition(item: SearchResultData): Int = searchResults.indexOf(item)
}
