/*
 * Builds the search screen from a SearchFragmentModel. It adds three header rows: the search bar,
 * a hashtag suggestion list that starts hidden, and the scope badge. It also adds three body
 * components, one per phase, and showPhase leaves only the current one visible. Setup copies the
 * fragment arguments into the model before anything is built, then wires the bar so each new term
 * both runs the search and refreshes the suggestions. Results come through a ComponentAdapter over
 * SearchResults, where one binder per row kind picks results by type and fills a reused component.
 * A hashtag picked from the suggestions or from phase 2's list goes through searchHashtag, which
 * feeds it back into the bar.
 */
package com.syrino.android.features.search.screens

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks.DispatchAction
import app.clicks2.ContactSearchAction
import app.listeners.DispatchingDialogAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.models.Event
import com.syrino.android.features.bottomtabs.api.SearchNavigation
import com.syrino.android.features.hashtags.adapters.HashtagAdapter
import com.syrino.android.features.hashtags.components.HashtagListItemComponent
import com.syrino.android.features.hashtags.models.HashtagListItemModel
import com.syrino.android.features.search.SearchResults
import com.syrino.android.features.search.components.SearchInitialStateHeaderComponent
import com.syrino.android.features.search.components.SearchBasicUnifiedFilterComponent
import com.syrino.android.features.search.components.SearchResultArticleComponent
import com.syrino.android.features.search.components.SearchResultCommentComponent
import com.syrino.android.features.search.components.SearchResultEventComponent
import com.syrino.android.features.search.components.SearchResultEventPageComponent
import com.syrino.android.features.search.components.SearchResultFlexSpaceComponent
import com.syrino.android.features.search.components.SearchResultMemberComponent
import com.syrino.android.features.search.components.SearchResultPollComponent
import com.syrino.android.features.search.components.SearchResultSimplePostComponent
import com.syrino.android.features.search.data.HighlightedHashtagData
import com.syrino.android.features.search.models.SearchInitialStateHeaderModel
import com.syrino.android.features.search.models.SearchResultArticleModel
import com.syrino.android.features.search.models.SearchResultCommentModel
import com.syrino.android.features.search.models.SearchResultEventModel
import com.syrino.android.features.search.models.SearchResultEventPageModel
import com.syrino.android.features.search.models.SearchResultFlexSpaceModel
import com.syrino.android.features.search.models.SearchResultMemberModel
import com.syrino.android.features.search.models.SearchResultPollModel
import com.syrino.android.features.search.models.SearchResultSimplePostModel
import com.syrino.android.features.search.models.SearchResultSegmentModel
import com.syrino.android.features.search.components.SearchResultSegmentComponent
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.containers.phasedcontainer.PhasedComponentBinder
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The search screen: a search bar (with hashtag suggestions while a '#' word is typed), the badge
 * naming where the search looks, and one of three phases: the initial header (0), the results of
 * the term through NetworkPresenter.search, listed by kind (1), or the highlighted hashtags of a
 * space other than the network (2).
 */
@SearchNavigation
class SearchFragment : FullComponentFragment() {

    /**
     * The androidx viewModels delegate scopes the model to this fragment, so the term, space and
     * phase models outlive configuration changes and are not rebuilt when the view is.
     */
    private val viewModel: SearchFragmentModel by viewModels { SearchFragmentModel.Factory(Space) }

    /**
     * Lazy, so the bar is built on first use in onSetupComponents, around the view model's own bar
     * model.
     */
    private val searchBarComponent by lazy { SearchBarComponent(viewModel.searchBarModel) }
    /**
     * Also lazy. Setup gives it its space id and its handlers before the suggestion list uses it.
     */
    private val hashtagAdapter by lazy { HashtagAdapter(this) }
    /**
     * Shared by createInitialStateComponent, which fills it once, and showPhase, which refreshes
     * its space name each time phase 0 shows.
     */
    private val headerModel = SearchInitialStateHeaderModel()

    /**
     * A picked hashtag becomes the search bar's term (the model's hashtagSelectedHandler), and the
     * bar then signals it, which runs the search.
     */
    private val searchHashtag = MNConsumer<String> { term ->
        pickedHashtag = term
        // pickedHashtag is assigned above, before any signalling. suggestHashtags compares the
        // term it receives against pickedHashtag, so the value must already be in place.
        viewModel.hashtagSelectedHandler.accept(term)
        // Comes after the handler, so the signalled search works on the picked term and not on the
        // one typed before.
        viewModel.searchBarModel.signalNewSearchTerm()
    }

    /** The hashtag just picked; its own search asks for no suggestions. */
    private var pickedHashtag: String? = null

    /**
     * Falls back to the current network when the model's space cannot own content.
     */
    override fun getPrimarySpaceContext(): OwnableSpace =
        viewModel.space as? OwnableSpace ?: Network.current()

    /**
     * Opens the screen; used by callers that hold a built fragment.
     */
    fun navigate() = show()

    /**
     * The order matters. Arguments go into the model first, then the header rows are added top to
     * bottom, then the phase components that depend on the model's phased container.
     */
    override fun onSetupComponents() {
        // A local alias, so the lambdas below capture the model instead of the delegated property.
        val model = viewModel
        // The term goes first: the space id setter hands both to SearchResults.
        val term = getArgumentSafe(ARGUMENT_SEARCH_TERM, "")
        // A blank argument leaves whatever term the model already holds.
        if (term.isNotBlank()) model.searchTerm = term
        // from() passes no space id, so its searches use the current network's id.
        model.spaceId = getArgumentSafe(ARGUMENT_SPACE_ID, Network.current().id)

        model.searchBarModel.apply {
            // Only a non-blank hint replaces the bar's own hint.
            getArgumentSafe(ARGUMENT_HINT, "").takeIf { it.isNotBlank() }?.let { setSearchHint(MNString.fromString(it)) }
            // The arrow also shows on an empty bar, and a tap goes through the app's back
            // handling.
            if (getArgumentSafe(ARGUMENT_SHOW_BACK, false)) {
                showBackArrow = true
                showBackArrowWhileEmpty = true
                setOnBackArrowClickListener { FragmentNavigator.handleBackPressed() }
            }
            // The search runs as the model sets it up (ContactSearchAction); the typed '#' word
            // also asks for suggestions.
            val runSearch = ContactSearchAction(this, model)
            // Replaces any earlier listener. Every new term runs the search and then re-evaluates
            // the suggestion list for the same term.
            onNewSearchTermListener = { newTerm ->
                runSearch.run()
                suggestHashtags(newTerm)
            }
        }
        // Header rows appear in the order they are added: bar, suggestions, badge.
        addHeaderComponent(searchBarComponent)

        hashtagAdapter.apply {
            // This is only the starting value. suggestHashtags copies the model's space id in
            // again before each lookup, so suggestions follow the current scope.
            spaceId = model.spaceId
            // The list is shown only while a lookup returns at least one hashtag.
            setOnSearchResultHandler { model.hashtagSuggestionsModel.toggleGone(it.isEmpty()) }
            // The list is hidden first. The picked hashtag's text is then searched with its
            // leading '#' added back, the same form typed terms take.
            setOnResultSelectedHandler {
                model.hashtagSuggestionsModel.toggleGone(true)
                searchHashtag.accept("#" + it.text)
            }
        }
        // The suggestion list starts hidden. Later only the handlers above and suggestHashtags
        // change it.
        model.hashtagSuggestionsModel.apply {
            adapter = hashtagAdapter
            layoutManager = LinearLayoutManager(viewContext)
            toggleGone(true)
        }
        // Wraps the same RecyclerModel that the handlers above show and hide.
        addHeaderComponent(RecyclerComponent(model.hashtagSuggestionsModel))

        // Tapping the badge widens the search from the space to the whole network.
        model.basicUnifiedFilterModel.onBadgeClicked = DispatchAction(model, 8)
        // The badge row sits under the suggestion list.
        addHeaderComponent(SearchBasicUnifiedFilterComponent(model.basicUnifiedFilterModel))

        // The list order sets the phase numbers: index 0 is the initial header, 1 the results and
        // 2 the highlighted hashtags. Reordering it would change which view each phase shows.
        val phaseComponents = listOf(createInitialStateComponent(), createResultsComponent(), createHashtagsComponent())
        // Each binder hands back the component already built here instead of making a new one, so
        // the body and the phased model share the same instances.
        val phasedModel = model.initPhasedContainerModel(phaseComponents.map { component ->
            object : PhasedComponentBinder {
                override fun createComponent(): BaseComponent<*, *> = component
            }
        })
        // All three are added to the body, and visibility alone decides which one is seen.
        phaseComponents.forEach { addBodyComponent(it) }
        // Applied once for the starting phase. After that it is re-applied on every property
        // change of the phased model, not only on a change of phase.
        showPhase(phaseComponents, phasedModel.currentPhase)
        // showPhase only sets visibilities and refreshes the header, so running it again for the
        // same phase does no harm.
        phasedModel.addOnPropertyChangedHandler { showPhase(phaseComponents, phasedModel.currentPhase) }
    }

    private fun showPhase(components: List<BaseComponent<*, *>>, phase: Int) {
        // Only the component whose index equals the phase stays visible. A phase outside 0 to 2
        // would hide all three.
        components.forEachIndexed { index, component -> component.model.toggleGone(index != phase) }
        // The scope may have changed since the header was built, for example after widening the
        // search to the network, so its space name is reloaded and the header redrawn.
        if (phase == 0) {
            headerModel.space = viewModel.space.name
            headerModel.markDirty()
        }
    }

    private fun suggestHashtags(term: String) {
        // Only the last space-separated word counts. For example, "cats #do" gives "#do", and "do"
        // is looked up.
        val word = term.substringAfterLast(' ')
        // A lone "#" (length 1), a word without '#' or the term just picked all hide the list
        // instead.
        if (word.startsWith("#") && word.length > 1 && term != pickedHashtag) {
            hashtagAdapter.spaceId = viewModel.spaceId
            hashtagAdapter.onKeywordsRetrieved(word.substring(1))
        } else {
            viewModel.hashtagSuggestionsModel.toggleGone(true)
        }
    }

    /**
     * Fills the shared header model with the hint text, the space's name and its theme before
     * wrapping it.
     */
    private fun createInitialStateComponent(): BaseComponent<*, *> {
        headerModel.text = getString(R.string.search_hint_search_references)
        headerModel.space = viewModel.space.name
        headerModel.setThemeContext(viewModel.space)
        return SearchInitialStateHeaderComponent(headerModel)
    }

    private fun createResultsComponent(): BaseComponent<*, *> {
        val model = viewModel
        model.searchResultsModel.apply {
            // One binder per row kind. Each create lambda builds a component around a model with
            // empty data, which populate overwrites for every result bound to it.
            adapter = ComponentAdapter.create(this@SearchFragment, SearchResults).apply {
                registerComponentBinder(resultBinder({ it.type == "member" },
                    { SearchResultMemberComponent(SearchResultMemberModel(MemberData())) },
                    { c, data -> (c.model as SearchResultMemberModel).memberData = data.user }))
                registerComponentBinder(resultBinder({ it.type == "event" },
                    { SearchResultEventComponent(SearchResultEventModel(Event(EventData()))) },
                    { c, data -> (c.model as SearchResultEventModel).event = Event(data.event) }))
                registerComponentBinder(resultBinder({ it.type == "comment" },
                    { SearchResultCommentComponent(SearchResultCommentModel(CommentData())) },
                    { c, data -> (c.model as SearchResultCommentModel).commentData = data.comment }))
                // Flex spaces are chosen by a flag on the result, and their data is built from the
                // whole result instead of a nested field.
                registerComponentBinder(resultBinder({ it.isFlexSpace },
                    { SearchResultFlexSpaceComponent(SearchResultFlexSpaceModel(SearchResultData().toFlexSpace(false))) },
                    { c, data -> (c.model as SearchResultFlexSpaceModel).flexSpace = data.toFlexSpace(false) }))
                registerComponentBinder(resultBinder({ it.type == "segment" },
                    { SearchResultSegmentComponent(SearchResultSegmentModel(SegmentData())) },
                    { c, data -> (c.model as SearchResultSegmentModel).segmentData = data.segment }))
                // The four post binders split on post.type. Article, poll and event each have
                // their own, and the last takes every other post type, so every "post" result has
                // a binder.
                registerComponentBinder(resultBinder({ it.type == "post" && it.post.type == "article" },
                    { SearchResultArticleComponent(SearchResultArticleModel(PostData())) },
                    { c, data -> (c.model as SearchResultArticleModel).postData = data.post }))
                registerComponentBinder(resultBinder({ it.type == "post" && it.post.type == "poll" },
                    { SearchResultPollComponent(SearchResultPollModel(PostData())) },
                    { c, data -> (c.model as SearchResultPollModel).pollData = data.post }))
                registerComponentBinder(resultBinder({ it.type == "post" && it.post.type == "event" },
                    { SearchResultEventPageComponent(SearchResultEventPageModel(PostData())) },
                    { c, data -> (c.model as SearchResultEventPageModel).postData = data.post }))
                registerComponentBinder(resultBinder({ it.type == "post" && it.post.type !in listOf("article", "poll", "event") },
                    { SearchResultSimplePostComponent(SearchResultSimplePostModel(PostData())) },
                    { c, data -> (c.model as SearchResultSimplePostModel).postData = data.post }))
            }
            layoutManager = LinearLayoutManager(viewContext)
            // Shown by the recycler when the results list is empty.
            emptyStateComponent = TextComponent.create(MNString.fromStringRes(R.string.no_results), 2109952, 1)
        }
        return RecyclerComponent(model.searchResultsModel)
    }

    /**
     * A row kind: which results it takes, the component that shows one, and how a result is put
     * into a (possibly reused) component's model.
     */
    private fun resultBinder(
        takes: (SearchResultData) -> Boolean,
        create: () -> BaseComponent<*, *>,
        populate: (BaseComponent<*, *>, SearchResultData) -> Unit,
    ): ComponentBinder<SearchResultData> = object : ComponentBinder<SearchResultData> {
        // The row kind's filter decides whether this binder can show the result.
        override fun canBind(data: SearchResultData): Boolean = takes(data)

        // Called to make a new row; the component's model holds placeholder data until populated.
        override fun createComponent(): BaseComponent<*, *> = create()

        // Called for new and reused rows alike, so populate must replace every piece of data the
        // row shows.
        override fun populateComponent(component: BaseComponent<*, *>, data: SearchResultData) {
            populate(component, data)
            // Marks the model dirty after the new data is in, so a reused row redraws instead of
            // keeping the previous result.
            component.model.markDirty()
        }
    }

    /**
     * Phase 2: the hashtags highlighted in the space, each of which starts a search when tapped.
     */
    private fun createHashtagsComponent(): BaseComponent<*, *> {
        val model = viewModel
        val hashtagsModel = RecyclerModel().apply {
            // Backed by the view model's highlightedHashtags, which also drives the post-fetch
            // handlers below.
            adapter = ComponentAdapter.create(this@SearchFragment, model.highlightedHashtags).apply {
                registerComponentBinder(object : ComponentBinder<HighlightedHashtagData> {
                    override fun createComponent(): BaseComponent<*, *> = HashtagListItemComponent(HashtagListItemModel())

                    override fun populateComponent(component: BaseComponent<*, *>, data: HighlightedHashtagData) {
                        (component.model as HashtagListItemModel).apply {
                            hashtagText = data.text
                            // Tapping a hashtag sends it through the same searchHashtag path as a
                            // picked suggestion.
                            onHashtagListItemClickedHandler = searchHashtag
                        }
                    }

                    // Entries with no content get no row.
                    override fun canBind(data: HighlightedHashtagData): Boolean = data.isNotEmpty()
                })
                // Once the first page is in, the screen leaves the busy state and keeps phase 2
                // only if the space highlights any hashtags.
                setPostFetchEventHandlers(
                    MNConsumer { DispatchingDialogAction(model, model.highlightedHashtags, 3).run() },
                    MNConsumer { model.phasedContainerModel?.markIdle() })
            }
            // A vertical list.
            layoutManager = LinearLayoutManager(viewContext)
            // Shown when the space has no highlighted hashtags to list.
            emptyStateComponent = TextComponent.create(MNString.fromStringRes(R.string.empty_hashtab_message), 2109952, 1)
        }
        return RecyclerComponent(hashtagsModel)
    }

    /**
     * Argument keys are shared by the factories below and by onSetupComponents, which reads them
     * with defaults.
     */
    companion object {
        /**
         * Missing when built by from(), in which case the current network's id is used.
         */
        const val ARGUMENT_SPACE_ID = "space_id"
        const val ARGUMENT_SEARCH_TERM = "search_term"
        const val ARGUMENT_HINT = "search_hint"
        /**
         * A Boolean argument; without it, no back arrow is set up.
         */
        const val ARGUMENT_SHOW_BACK = "show_back"

        /**
         * Search within a space, optionally starting with a term.
         */
        @JvmStatic
        @JvmOverloads
        fun create(spaceId: Long, searchTerm: String? = null): SearchFragment =
            HackUtil.attachFragmentArgs(SearchFragment(), mapOf(
                ARGUMENT_SPACE_ID to spaceId,
                ARGUMENT_SEARCH_TERM to searchTerm.orEmpty(),
            ))

        /**
         * Search the network for a term (such as a tapped hashtag), with the given hint and, when
         * showBack is true, a back arrow that leaves the screen.
         */
        @JvmStatic
        fun from(hint: String, showBack: Boolean, searchTerm: String): SearchFragment =
            HackUtil.attachFragmentArgs(SearchFragment(), mapOf(
                ARGUMENT_HINT to hint,
                ARGUMENT_SHOW_BACK to showBack,
                ARGUMENT_SEARCH_TERM to searchTerm,
            ))
    }
}
