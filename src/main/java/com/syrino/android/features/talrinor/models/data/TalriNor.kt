/*
 * Holds the paged checklist and its progress counts as an observable model for data binding.
 * fetchNext asks for pages of 20 starting at currentPage, and handleFetchResult appends the items,
 * updates the counts, reports the page size and then moves to the next page. clear resets the
 * paging. fetchProgress requests a one-item page only to refresh the counts, and
 * updateFromRealtime applies pushed counts plus one item's completion. Once isComplete is true, no
 * counts are changed.
 */
package com.syrino.android.features.talrinor.models.data

import androidx.databinding.BaseObservable
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.models.User
import com.syrino.android.features.talrinor.api.TalriNorProgressUpdatedEvent
import com.syrino.android.features.talrinor.models.json.data.TalriNorData
import com.syrino.android.features.talrinor.models.json.data.TalriNorItemData
import com.syrino.android.features.talrinor.models.json.data.TalriNorItemUpdateData
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class TalriNor : BaseObservable(), IndexablePageableModel<TalriNorItem> {
    private val checklistItems = arrayListOf<TalriNorItem>()
    private var currentPage = 1

    /**
     * -1 means not yet known; the setter drops zero, negatives and repeats, so once a count is set
     * it can never go back to zero here.
     */
    var totalCount = -1
        set(value) {
            if (value <= 0 || field == value) return
            field = value
        }

    /**
     * Zero is accepted here, unlike totalCount, and only a real change notifies binding and posts
     * the progress event.
     */
    var totalCompletedCount = -1
        set(value) {
            if (value <= -1 || field == value) return

            field = value

            // Data binding id of the completed count property
            notifyPropertyChanged(2)

            MBApplication.getEventBus().send(TalriNorProgressUpdatedEvent, MBApplication.getScope())
        }

    override var hasNext = true

    /* IndexablePageableModel Implementation */
    override val count: Int
        get() = checklistItems.size

    override val hasPrevious: Boolean
        get() = false

    override fun clear() {
        checklistItems.clear()
        currentPage = 1
        hasNext = true
    }

    fun handleFetchResult(
        onSuccess: MNConsumer<Int>,
        result: TalriNorData
    ) {
        Timber.d("Fetched ${result.items.size} checklist items...")

        // Only an empty page ends paging, so a short final page still leads to one more request,
        // which then comes back empty.
        hasNext = result.items.isNotEmpty()

        val items = result.items.map { TalriNorItem(it) }
        checklistItems.addAll(items)

        updateProgress(result.totalCount, result.totalCompletedCount)

        // The caller gets the size of this page before currentPage advances.
        onSuccess.accept(result.items.size)

        currentPage += 1
    }

    override fun fetchNext(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>
    ) {
        NetworkPresenter.fetchTalriNor(
            handler,
            currentPage,
            20,
            { handleFetchResult(onSuccess, it) },
            { onError.accept(it) }
        )
    }

    override fun fetchPrevious(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>
    ) {
        /* Unsupported */
    }

    override fun getItem(index: Int): TalriNorItem {
        // An index out of range gives a new placeholder item that is not added to the list.
        return checklistItems.getOrElse(index) { TalriNorItem(TalriNorItemData()) }
    }

    override fun getItemPosition(item: TalriNorItem): Int {
        return checklistItems.indexOf(item)
    }

    override fun iterator(): Iterator<TalriNorItem> {
        return checklistItems.iterator()
    }

    override val loadStrategy: Int get() {
        return 2
    }
    /* End IndexablePageableModel Implementation */

    fun fetchProgress(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<Int> = MNConsumer {},
        onError: MNConsumer<CommandError> = MNConsumer {}
    ) {
        NetworkPresenter.fetchTalriNor(
            handler,
            1,
            SINGLE_ITEM,
            // Only the counts: the list's pages stay the list's own.
            { updateProgress(it.totalCount, it.totalCompletedCount); onSuccess.accept(it.items.size) },
            { onError.accept(it) }
        )
    }

    fun get(id: String): TalriNorItem {
        // An id that is not loaded yet also gives a placeholder that stays outside the list.
        return checklistItems.firstOrNull { it.getId() == id } ?: TalriNorItem(TalriNorItemData())
    }

    val progress: Int
        get() = if (totalCompletedCount <= 0 || totalCount <= 0) EMPTY_PROGRESS
        else (totalCompletedCount.toFloat() * COMPLETE_PROGRESS / totalCount).toInt()

    /**
     * The user's own record can mark the checklist complete, whatever the counts say.
     */
    fun isComplete() = User.current().isTalriNorComplete() || progress >= COMPLETE_PROGRESS

    fun isEmpty(): Boolean = totalCount <= 0

    fun updateProgress(totalCount: Int, totalCompletedCount: Int) {
        // After completion, both fetch and realtime updates leave the counts as they are.
        if (isComplete()) return

        this.totalCount = totalCount
        this.totalCompletedCount = totalCompletedCount
    }

    fun updateFromRealtime(data: TalriNorItemUpdateData) {
        if (isComplete()) return
        // The counts go through the same setters, so the progress event fires only when the
        // completed count really changes.
        totalCount = data.totalCount
        totalCompletedCount = data.totalCompletedCount
        get(data.id).completed = data.completed
    }

    companion object {
        private const val COMPLETE_PROGRESS = 100
        private const val EMPTY_PROGRESS = 0
        private const val SINGLE_ITEM = 1
        @JvmStatic
        fun create(): TalriNor {
            return TalriNor()
        }
    }
}
