/*
 * Backs the network-wide create screen with one list whose rows are either spaces or features of a
 * space, never both at once. SearchResults fetches the postable spaces once and keeps them in its
 * own list. fill rebuilds the rows from that list, the trimmed search term and the space held in
 * spaceSelectedModel. Choosing a space stores it, starts a refresh of its OwnableSpace and refills
 * the rows with the features the current user may create there. The clear button empties the
 * selection, refills the rows with spaces and then calls onSelectedSpaceCleared.
 */
package com.syrino.android.features.content.posts.global.fragments

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.component.searchbar.style.LightSearchBarStyle
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.json.space.SpaceData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.features.content.posts.global.components.SpaceSelectedModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.RecyclerModel
import timber.log.Timber

/**
 * The network-wide create screen: first the spaces the member may post in (filtered by the search
 * bar), then, once one is chosen, what they may create there.
 */
class GlobalCreationFragmentModel : ViewModel() {

    /** What can be created in a space, with its label. */
    enum class SelectableFeature(@StringRes val label: Int) {
        QUICK_POST(R.string.quick_post),
        QUESTION(R.string.question),
        MULTIPLE_CHOICE_POLL(R.string.multiple_choice_poll),
        HOT_COLD_POLL(R.string.hot_cold_poll),
        PERCENTAGE_POLL(R.string.percentage_poll),
        ARTICLE(R.string.create_article),
        EVENT(R.string.create_event),
        CHAT(R.string.start_chat),
        LIVE(R.string.go_live)
    }

    /** One row of the list: a space to choose, or a feature of the chosen space. */
    class GlobalCreationResultType private constructor(private val space: Tag?, private val feature: SelectableFeature?) {
        val isSpace: Boolean get() = space != null
        val isSelectableFeature: Boolean get() = feature != null
        fun getSpace(): Tag? = space
        fun getSelectableFeature(): SelectableFeature? = feature

        /**
         * Each factory sets exactly one of space or feature, so isSpace and isSelectableFeature
         * are never both true.
         */
        companion object {
            fun of(space: Tag) = GlobalCreationResultType(space, null)
            fun of(feature: SelectableFeature) = GlobalCreationResultType(null, feature)
        }
    }

    val titleModel = TitleModel().apply {
        toggleShadow(false)
        colorStyle = 0
        setTitle(R.string.create_post)
    }
    val spaceSelectedModel = SpaceSelectedModel()
    val recyclerModel = RecyclerModel()
    val searchResults = SearchResults()
    val searchBarModel: SearchBarModel = SearchBarModel().apply {
        setStyle(LightSearchBarStyle())
        setSearchHint(R.string.search)
        // A new search term filters the spaces again.
        setOnNewSearchTermListener { searchResults.applyFilter() }
    }

    var onSelectedSpaceCleared: MNAction? = null

    init {
        // The handler fires when SpaceSelectedModel.isRemoved is set to true. It ignores the model
        // it is given and resets this screen's selection.
        spaceSelectedModel.clearButtonClickHandler = MNConsumer { clearSelectedSpace() }
    }

    /**
     * A space counts as chosen only when its id is above 0, so a Tag with id 0 or below reads as
     * no selection.
     */
    val hasSelectedSpace: Boolean get() = spaceSelectedModel.space.id > 0

    /** The chosen space (loaded when it was chosen). */
    val selectedSpace: OwnableSpace get() = OwnableSpace.get(spaceSelectedModel.space.id)

    fun setOnSelectedSpaceClearedHandler(handler: MNAction?) {
        onSelectedSpaceCleared = handler
    }

    /** The member chose a space: the list now offers what they may create there. */
    fun selectSpace(space: Tag) {
        spaceSelectedModel.space = space
        spaceSelectedModel.markDirty()
        // The refresh's success consumer does nothing, and a failure only logs a warning; in both
        // cases the feature rows are still shown.
        OwnableSpace.refresh(null, space.id, null, null, MNConsumer { }, MNConsumer { Timber.w("Could not load space ${space.id}") })
        // The rows switch to features at once and do not wait for the refresh.
        searchResults.applyFilter()
    }

    fun signalSpaceClicked(space: Tag) = selectSpace(space)

    private fun clearSelectedSpace() {
        spaceSelectedModel.space = Tag.empty()
        // The rows already show spaces again by the time onSelectedSpaceCleared runs.
        searchResults.applyFilter()
        onSelectedSpaceCleared?.run()
    }

    /** The features the member may create in the space. */
    private fun featuresFor(space: Tag): List<SelectableFeature> {
        // The three poll rows share the "poll" permission, so all of them appear or none do. Chat
        // and live depend only on the space's enabled-features map, not on the user, and a missing
        // key counts as off because only true passes. Example: a space with chat=true and no live
        // key, for a user who may create only "tip", yields QUICK_POST, QUESTION and CHAT, in enum
        // order.
        val user = User.current()
        val features = space.tagData.enabledFeatures
        return SelectableFeature.values().filter {
            when (it) {
                SelectableFeature.QUICK_POST, SelectableFeature.QUESTION -> user.canCreate(space, "tip")
                SelectableFeature.MULTIPLE_CHOICE_POLL, SelectableFeature.HOT_COLD_POLL,
                SelectableFeature.PERCENTAGE_POLL -> user.canCreate(space, "poll")
                SelectableFeature.ARTICLE -> user.canCreate(space, "article")
                SelectableFeature.EVENT -> user.canCreate(space, "event")
                SelectableFeature.CHAT -> features["chat"] == true
                SelectableFeature.LIVE -> features["live"] == true
            }
        }
    }

    /** The spaces the member may post in (fetched once), or the chosen space's features. */
    inner class SearchResults : ListIndexablePageableModel<GlobalCreationResultType>() {
        override val loadStrategy = 2
        override var hasNext = true
        override val hasPrevious = false

        private val spaces = mutableListOf<Tag>()

        override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
            // With a space chosen, nothing is fetched. The feature rows are built locally, and
            // hasNext turns false so the pager stops asking.
            if (hasSelectedSpace) {
                hasNext = false
                fill()
                onSuccess.accept(count)
                return
            }
            NetworkPresenter.getPostableSpaces(handler, MNConsumer { list -> handleResults(onSuccess, list) }, MNConsumer { onError.accept(it) })
        }

        /** The spaces the member may post in arrived (one list, no further pages). */
        fun handleResults(onSuccess: MNConsumer<Int>, list: ListData<SpaceData>) {
            // The response is one list with no further pages, so paging ends after it.
            hasNext = false
            spaces.clear()
            spaces.addAll(list.items.map { data ->
                Tag.create(TagData().also {
                    it.id = data.id
                    it.name = data.name
                    it.type = data.type
                    it.avatarUrl = data.avatarImageUrl
                    it.theme = data.theme
                    // Each converted space is marked creatable. Only id, name, type, avatar URL
                    // and theme are copied from the response.
                    it.canCreateContent = true
                })
            })
            fill()
            onSuccess.accept(count)
        }

        override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
            // Loading starts at the top, so there is never an earlier page, and this reports 0 new
            // rows.
            onSuccess.accept(0)
        }

        /** Rebuilds the rows from the loaded spaces, the search term and the chosen space. */
        fun applyFilter() {
            fill()
            // fetchNext and handleResults report the row count to the pager. This path instead
            // tells the recycler directly that its data changed.
            recyclerModel.notifyDataSetChanged()
            recyclerModel.markDirty()
        }

        private fun fill() {
            items.clear()
            if (hasSelectedSpace) {
                items.addAll(featuresFor(spaceSelectedModel.space).map { GlobalCreationResultType.of(it) })
            } else {
                val term = searchBarModel.searchTerm.trim()
                // Matching is a case-insensitive substring test on the name, and an empty term
                // keeps every loaded space. Example: the term " art " is trimmed to "art" and
                // keeps a space named "Smart Living".
                items.addAll(spaces
                    .filter { term.isEmpty() || it.tagData.name.contains(term, ignoreCase = true) }
                    .map { GlobalCreationResultType.of(it) })
            }
        }
    }
}
