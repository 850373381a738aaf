/*
 * Holds the state of the search screen: the search bar, the filter header, the result and
 * hashtag-suggestion lists, and the phased container that switches between the initial state,
 * results and highlighted hashtags. Setting spaceId pushes the new space into the search results,
 * the filter title and the search hint, then re-picks the phase. The phase logic reaches the
 * container only after initPhasedContainerModel has stored it, so earlier calls do nothing.
 * Fetched highlighted hashtags also trigger a phase re-pick.
 */
package com.syrino.android.features.search.viewmodel

import app.component.adjust.HeightAdjustHelpers
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.callbacks.MiscAction
import app.clicks2.ContactSearchAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.SpaceRepository
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.query.PagePaginator
import com.syrino.android.extensions.empty
import com.syrino.android.features.search.HighlightedHashtags
import com.syrino.android.features.search.SearchResults
import com.syrino.android.features.search.models.SearchBasicUnifiedFilterModel
import com.syrino.android.ui.components.containers.phasedcontainer.PhasedComponentBinder
import com.syrino.android.ui.components.containers.phasedcontainer.PhasedContainerModel
import com.syrino.android.ui.components.recycler.RecyclerModel
import app.dispatch.MultiplexConsumer
import app.hashtags.HashtagValidator
import app.listeners.ErrorConsumer

class SearchFragmentModel(
    val spaceRepository: SpaceRepository<Space>,
) : ViewModel() {

    /**
     * Looked up in the repository on every read, so it follows the current spaceId rather than
     * holding one space.
     */
    val space: Space
        get() = spaceRepository.get(spaceId)

    val basicUnifiedFilterModel: SearchBasicUnifiedFilterModel
    /**
     * Created on first use; once its paginator has fetched data, the phase is re-picked so that
     * phase 2 can appear when hashtags exist.
     */
    val highlightedHashtags: HighlightedHashtags by lazy {
        HighlightedHashtags(PagePaginator(AppConfig.getHighlightedHashtagPageSize()))
            .apply { onDataFetchedHandler = MNAction { updatePhaseForSearch() } }
    }
    val searchResultsModel: RecyclerModel
    val hashtagSuggestionsModel: RecyclerModel
    val searchBarModel: SearchBarModel
    val hashtagSelectedHandler: MNConsumer<String>

    /**
     * Null until initPhasedContainerModel runs; every switchToPhase call goes through a safe call,
     * so phase changes before then are dropped.
     */
    var phasedContainerModel: PhasedContainerModel? = null

    /**
     * Starts at -1L; the initial value does not run the setter, so none of the updates below
     * happen until a space is assigned.
     */
    var spaceId: Long = -1L
        set(value) {
            field = value
            // Passes the current search term along with the new id.
            SearchResults.setSearchTermAndSpaceId(searchTerm, field)

            // Falls back to an empty title when Spaces has no entry for the id.
            val spaceName = Spaces.get(field)?.name ?: String.empty()
            basicUnifiedFilterModel.setTitle(MNString.fromString(spaceName))
            basicUnifiedFilterModel.markDirty()

            // The hint takes its name from the repository lookup in space.
            searchBarModel.setSearchHint(MNString.fromStringRes(
                R.string.search_template,
                space.name))
            searchBarModel.markDirty()

            // Re-picked after the models are updated. For example, a blank term and a non-network
            // space whose hashtags are still empty land on phase 0.
            updatePhaseForSearch()
            searchResultsModel.markDirty()
        }

    /**
     * Not stored here: reads and writes go straight to the search bar model, so the value always
     * matches the bar's text.
     */
    var searchTerm: String
        get() { return searchBarModel.searchTerm }
        set(value) { searchBarModel.searchTerm = value }

    var filterTagIds: LongArray = longArrayOf()

    /**
     * The models are built here, before any setter can run, because the spaceId setter and
     * searchTerm both depend on them.
     */
    init {
        basicUnifiedFilterModel = SearchBasicUnifiedFilterModel()

        // The result list fills its parent, has nested scrolling and pull-to-refresh turned off,
        // and pins its empty state to the top.
        searchResultsModel = RecyclerModel().apply {
            setEnableNestedScrolling(false)
            setSwipeToRefreshEnabled(false)
            alignEmptyStateComponentToParentTop()
            HeightAdjustHelpers.setHeightMatchParent(this)
        }

        // The suggestions list wraps its content instead of filling the parent.
        hashtagSuggestionsModel = RecyclerModel().apply {
            setSwipeToRefreshEnabled(false)
            HeightAdjustHelpers.setHeightWrapContent(this)
        }

        searchBarModel = SearchBarModel().apply {
            setOnClearFieldClickListener(MiscAction.clearSearchResults)
            setOnNewSearchTermListener(ContactSearchAction(this, this@SearchFragmentModel))
        }

        hashtagSelectedHandler = MultiplexConsumer(this, 9)
    }

    /**
     * Builds the container, picks its first phase and keeps it for later updates. Only the
     * non-network case gives highlightedHashtags the real spaceId; the other cases reset it to
     * -1L.
     */
    fun initPhasedContainerModel(phases: List<PhasedComponentBinder>): PhasedContainerModel {
        return PhasedContainerModel().apply {
            setPhases(phases)
            setOnErrorHandler(ErrorConsumer.errorLogHandler)
            isKeepInBackgroundIfBusy = true
            when {
                // A non-blank search term takes precedence over the space check.
                searchTerm.isNotBlank() -> {
                    highlightedHashtags.spaceId = -1L
                    switchToPhase(1)
                }
                // Unlike updatePhaseForSearch, this goes to phase 2 and marks the container busy
                // before any hashtag is known.
                !isCurrentNetworkSpace() -> {
                    highlightedHashtags.spaceId = spaceId
                    switchToPhase(2)
                    markBusy()
                }
                else -> {
                    highlightedHashtags.spaceId = -1L
                    switchToPhase(0)
                }
            }
            phasedContainerModel = this
        }
    }

    fun isCurrentNetworkSpace() = Network.current().id == spaceId

    // Phase 1 shows search results, phase 2 the highlighted hashtags of a non-network space, phase 0 the initial state.
    fun updatePhaseForSearch() {
        when {
            searchTerm.isNotBlank() -> {
                phasedContainerModel?.switchToPhase(1)
            }
            // Unlike the initial pick, phase 2 here also needs HashtagValidator to find the
            // highlighted hashtags non-empty.
            !isCurrentNetworkSpace() && !HashtagValidator.isEmpty(highlightedHashtags) -> {
                phasedContainerModel?.switchToPhase(2)
            }
            else -> {
                phasedContainerModel?.switchToPhase(0)
            }
        }
    }

    /**
     * Builds the model with the given repository; a request for any other class throws
     * IllegalArgumentException.
     */
    class Factory(val spaceRepository: SpaceRepository<Space>) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return when (modelClass) {
                SearchFragmentModel::class.java -> SearchFragmentModel(spaceRepository) as T
                else -> throw IllegalArgumentException("Model Class: $modelClass is not supported.")
            }
        }
    }

    companion object
}
