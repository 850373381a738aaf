/*
 * Loads highlighted hashtags for one space, page by page, into the inherited items list. fetchNext
 * moves the injected paginator forward, either by item position or by page number. It then
 * requests hashtags with the paginator's query map and appends the result. An empty page ends
 * paging. onHashtagsLoaded repeats the success steps for a page fetched elsewhere, and spaceId
 * must be set before any fetch.
 */
package com.syrino.android.features.search

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.data.query.PagePaginator
import com.syrino.android.data.query.Paginator
import com.syrino.android.data.query.PositionPaginator
import com.syrino.android.features.search.data.HighlightedHashtagData
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class HighlightedHashtags(private val paginator: Paginator) : ListIndexablePageableModel<HighlightedHashtagData>() {

    var spaceId: Long = -1
    var onDataFetchedHandler: MNAction? = null
    override var hasNext: Boolean = true
    override val hasPrevious: Boolean get() = false
    override val loadStrategy: Int = 2

    override fun fetchNext(handler: SubscriptionHandler,
                           onSuccess: MNConsumer<Int>,
                           onError: MNConsumer<CommandError>) {
        // With no space set (-1 or below), the list is emptied and paging ends, reporting 0 new
        // items without sending a request.
        if (spaceId <= -1) {
            items.clear()
            hasNext = false
            onSuccess.accept(0)
            return
        }

        val paginator = paginator
        if (paginator is PositionPaginator) {
            // Position paging passes the index of the last held item; for example, 20 items give
            // next(19). With nothing loaded it passes -1.
            val index = if (count == 0) -1L else (items.size - 1).toLong()
            paginator.next(index)
        } else if (paginator is PagePaginator) {
            // With count at 0, a page paginator is reset before it advances, so fetching into an
            // empty list starts paging over.
            if (count == 0) {
                this.paginator.reset()
            }

            this.paginator.next()
        } else {
            // Any other paginator is left as it is, and the request still goes out with its
            // current query map.
            Timber.w("Unsupported Paginator: ${paginator.javaClass.name}")
        }

        NetworkPresenter.getHighlightedHashtags(handler, spaceId, this.paginator.buildQueryMap(),
                                                { hashtags ->
                                                    items.addAll(hashtags.items)
                                                    hasNext = hashtags.isNotEmpty()
                                                    onSuccess.accept(hashtags.items.size)

                                                    onDataFetchedHandler?.run()
                                                },
                                                { error -> onError.accept(error) }
        )
    }

    override fun fetchPrevious(handler: SubscriptionHandler,
                               onSuccess: MNConsumer<Int>,
                               onError: MNConsumer<CommandError>) {
        // Only logs; neither callback is invoked.
        Timber.e("Not Supported: Fetch Previous Invoked")
    }

    companion object {
        /**
         * A fetched page: the same steps as the success branch of fetchNext.
         */
        @JvmStatic
        fun onHashtagsLoaded(hashtags: HighlightedHashtags, onSuccess: MNConsumer<Any?>, page: ListData<*>) {
            page.items.forEach { hashtags.items.add(it as HighlightedHashtagData) }
            hashtags.hasNext = page.isNotEmpty()
            onSuccess.accept(page.items.size)
            hashtags.onDataFetchedHandler?.run()
        }
    }
}
