/*
 * Shows a popup for picking a space and then a kind of content to create in it. The header holds
 * the search bar, or the selected-space component if the view model already has a space, with a
 * divider below it. The body is a recycler over viewModel.searchResults with two binders: feature
 * rows become text rows and space rows become space list items. Tapping a space selects it in the
 * view model and swaps the header. Tapping a feature goes through handleFeatureSelected, which
 * opens a draft, a web UI screen or the space for viewModel.selectedSpace.
 */
package com.syrino.android.features.content.posts.global.fragments

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.posts.global.components.SpaceSelectedComponent
import com.syrino.android.features.content.posts.moving.components.SpaceListItemComponent
import com.syrino.android.features.content.posts.moving.components.SpaceListItemModel
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.utils.sendNavigationCommand

class GlobalCreationFragment :
        FullComponentFragment(),
        DisableSpaceContext {
    /**
     * Scoped to this fragment by viewModels(), so every lazily built component below shares this
     * one model's state and must not be touched before the fragment is attached.
     */
    val viewModel: GlobalCreationFragmentModel by viewModels()

    private val titleComponent: TitleComponent by lazy {
        TitleComponent(viewModel.titleModel)
    }

    val searchBarComponent: SearchBarComponent by lazy {
        SearchBarComponent(viewModel.searchBarModel)
    }

    /**
     * The same instance is passed to replaceHeaderComponent later, so the header swap depends on
     * this lazy value never being rebuilt.
     */
    val spaceSelectedComponent: SpaceSelectedComponent by lazy {
        SpaceSelectedComponent(viewModel.spaceSelectedModel).apply {
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
            withVerticalMarginRes(R.dimen.pixel_8dp)
        }
    }

    private val recyclerComponent: RecyclerComponent by lazy {
        RecyclerComponent(viewModel.recyclerModel)
    }

    override fun isPopupNavigation(): Boolean = true

    /**
     * Takes the DisableSpaceContext implementation explicitly.
     */
    override fun getPrimarySpaceContext(): OwnableSpace = super<DisableSpaceContext>.getPrimarySpaceContext()
    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from a screen opened by handleFeatureSelected.
        AppUtil.hideKeyboard(rootView)
    }

    override fun onSetupComponents() {
        // Registered before the header is built, so clearing the selected space pops the
        // activity's back stack and closes this popup instead of showing the search bar again.
        viewModel.setOnSelectedSpaceClearedHandler { activity?.supportFragmentManager?.popBackStack() }
        titleComponent.model.configureFor(this, false)
        titleComponent.attachToFragment(this)

        // The header is chosen only once here. A space picked later is handled by the swap in the
        // space row's click handler.
        if (viewModel.hasSelectedSpace) {
            addHeaderComponent(spaceSelectedComponent)
        } else {
            addHeaderComponent(searchBarComponent)
        }
        addHeaderComponent(DividerComponent.separator(MNColor.grey_5))

        addBodyComponent(recyclerComponent.apply {
            model.setSwipeToRefreshEnabled(false)
            model.setLayoutManager(LinearLayoutManager(this@GlobalCreationFragment.viewContext))
            // The adapter renders viewModel.searchResults. Each row is drawn by the binder whose
            // canBind accepts it: isSelectableFeature rows use the first binder, isSpace rows the
            // second.
            val adapter = ComponentAdapter.create(this@GlobalCreationFragment, viewModel.searchResults)
            adapter.registerComponentBinder(object : ComponentBinder<GlobalCreationFragmentModel.GlobalCreationResultType> {
                override fun createComponent(): BaseComponent<*, *> =
                        TextComponent(TextModel()).apply {
                            setStyle(4260096)
                            withHorizontalPaddingRes(R.dimen.pixel_16dp)
                            withVerticalPaddingRes(R.dimen.pixel_8dp)
                        }

                override fun canBind(data: GlobalCreationFragmentModel.GlobalCreationResultType) = data.isSelectableFeature

                override fun populateComponent(
                        component: BaseComponent<*, *>,
                        data: GlobalCreationFragmentModel.GlobalCreationResultType
                ) {
                    // If the row holds no feature, its model is hidden and nothing else is set.
                    val selectable = data.getSelectableFeature() ?: run {
                        component.model.gone()
                        return
                    }
                    (component as? TextComponent)?.model?.apply {
                        setText(selectable.label)
                        setOnClickHandler { handleFeatureSelected(selectable) }
                    }
                }
            })
            adapter.registerComponentBinder(object : ComponentBinder<GlobalCreationFragmentModel.GlobalCreationResultType> {
                override fun createComponent(): BaseComponent<*, *> = SpaceListItemComponent(SpaceListItemModel())

                override fun canBind(data: GlobalCreationFragmentModel.GlobalCreationResultType) = data.isSpace

                override fun populateComponent(component: BaseComponent<*, *>, data: GlobalCreationFragmentModel.GlobalCreationResultType) {
                    // As with feature rows, a row without a space is hidden and left unpopulated.
                    val space = data.getSpace() ?: run {
                        component.model.gone()
                        return
                    }
                    (component as? SpaceListItemComponent)?.model?.apply {
                        setAvatarUrl(space.avatarUrl)
                        // The name is resolved with the component's own context at bind time.
                        setName(space.name.get(component.viewContext))
                        setOnClickHandler {
                            // The order matters: the space is stored in the view model first, so
                            // spaceSelectedComponent.renderAndPopulate reads the new selection
                            // after the swap.
                            viewModel.selectSpace(space)
                            // The search bar gives way to the chosen space, whose x clears it.
                            replaceHeaderComponent(searchBarComponent, spaceSelectedComponent)
                            spaceSelectedComponent.renderAndPopulate()
                        }
                    }
                }
            })
            // After a fetch the adapter calls notifyOfUpdate as the first handler, and an empty
            // lambda as the second.
            adapter.setConditionalPostFetchEventHandlers(this@GlobalCreationFragment::notifyOfUpdate, { })
            model.setAdapter(adapter)
            // This text appears when searchResults yields no rows.
            model.setEmptyStateText(MNString.fromStringRes(R.string.no_space_to_choose_from))
        })
    }

    /**
     * Reads viewModel.selectedSpace once and maps each feature to a destination for that space. A
     * poll differs only by its type string: for example, MULTIPLE_CHOICE_POLL builds
     * DraftPoll.createForSpace(space, "list"). QUESTION builds a plain draft and calls
     * setupQuestion on it before showing it. LIVE first navigates to the space and opens the live
     * event screen only in onNavigated. Any other value does nothing.
     */
    fun handleFeatureSelected(feature: GlobalCreationFragmentModel.SelectableFeature) {
        val selectedSpace = viewModel.selectedSpace
        when (feature) {
            GlobalCreationFragmentModel.SelectableFeature.QUICK_POST ->
                FragmentNavigator.showFragment(PostFragment.create(DraftMiveRo.createForSpace(selectedSpace), true), true)
            GlobalCreationFragmentModel.SelectableFeature.ARTICLE ->
                WebUiNavigator.inNetwork().createArticle(Tag.from(selectedSpace)).show()
            GlobalCreationFragmentModel.SelectableFeature.QUESTION -> {
                val post = DraftMiveRo.createForSpace(selectedSpace)
                post.setupQuestion()
                FragmentNavigator.showFragment(PostFragment.create(post, true), true)
            }
            GlobalCreationFragmentModel.SelectableFeature.MULTIPLE_CHOICE_POLL ->
                FragmentNavigator.showFragment(PostFragment.create(DraftPoll.createForSpace(selectedSpace, "list"), true), true)
            GlobalCreationFragmentModel.SelectableFeature.HOT_COLD_POLL ->
                FragmentNavigator.showFragment(PostFragment.create(DraftPoll.createForSpace(selectedSpace, "continuous"), true), true)
            GlobalCreationFragmentModel.SelectableFeature.PERCENTAGE_POLL ->
                FragmentNavigator.showFragment(PostFragment.create(DraftPoll.createForSpace(selectedSpace, "percentage"), true), true)
            GlobalCreationFragmentModel.SelectableFeature.EVENT ->
                WebUiNavigator.inNetwork().createEvent(Tag.from(selectedSpace)).show()
            GlobalCreationFragmentModel.SelectableFeature.CHAT ->
                sendNavigationCommand(NavigateToSpace(selectedSpace.id, tab = "chat"))
            GlobalCreationFragmentModel.SelectableFeature.LIVE ->
                sendNavigationCommand(NavigateToSpace(selectedSpace.id, onNavigated = {
                    WebUiNavigator.inNetwork().createLiveEvent(Tag.from(selectedSpace)).show()
                }))
            else -> Unit
        }
    }

    /** After each fetch of the list: its rows are drawn again (and its empty state shown). */
    fun notifyOfUpdate(@Suppress("UNUSED_PARAMETER") count: Int): Boolean {
        recyclerComponent.model.markDirty()
        // The count is ignored, and the method returns true for every fetch.
        return true
    }

    /**
     * Scrolling belongs to the recycler, not the body. The two checks below ask whether the list
     * can move down (1) or up (-1).
     */
    override fun canBodyScroll(): Boolean = false
    override fun canScrollDown() = recyclerComponent.recycler.canScrollVertically(1)
    override fun canScrollUp() = recyclerComponent.recycler.canScrollVertically(-1)
    /**
     * Swipe-to-dismiss is off for this popup.
     */
    override fun canSwipeToDismiss() = false
}
