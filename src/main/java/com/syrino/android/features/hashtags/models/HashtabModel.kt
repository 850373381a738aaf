/*
 * Holds the state behind the hashtag list for one space: a lazily created paginated source, the
 * RecyclerModel settings and the selection handler. Its Factory passes the space in when the model
 * is created.
 */
package com.syrino.android.features.hashtags.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.query.PagePaginator
import com.syrino.android.features.search.HighlightedHashtags
import com.syrino.android.ui.components.recycler.RecyclerModel

class HashtabModel(
    val space: OwnableSpace,
) : ViewModel() {

    /**
     * Deferred until first read, then created once with the page size from AppConfig and filtered
     * to this space's id.
     */
    private val highlightedHashtagsLazy = lazy {
        HighlightedHashtags(PagePaginator(perPage = AppConfig.getHighlightedHashtagPageSize()))
            .apply {
                spaceId = space.id
            }
    }
    val highlightedHashtags: HighlightedHashtags by highlightedHashtagsLazy

    val highlightedHashtagsModel = RecyclerModel().apply {
        // Nested scrolling is on and swipe-to-refresh is off for this list.
        enableNestedScrolling = true
        isSwipeToRefreshEnabled = false
    }

    /**
     * Stays null until the fragment sets it during setup.
     */
    var hashtagSelectedHandler: MNConsumer<String>? = null

    /**
     * Builds only HashtabModel and throws IllegalArgumentException for any other class. The cast
     * to T is unchecked, because the class was already compared.
     */
    class Factory(val space: OwnableSpace) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            if (modelClass == HashtabModel::class.java) {
                HashtabModel(space) as T
            } else {
                throw IllegalArgumentException("Model Class: $modelClass is not supported.")
            }
    }
}
