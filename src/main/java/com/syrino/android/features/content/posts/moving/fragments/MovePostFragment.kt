/*
 * Shows a popup list of spaces that a post can be moved into. The post card arrives as a
 * serialized argument set by createForPost and is copied into the view model during setup. The
 * title, search bar and divider form the header, and a recycler fed by the view model's search
 * results forms the body. Tapping a row passes that space's tag to the view model, which asks how
 * to treat the post's interactions and then moves it, with the popup's dismissal handed along as
 * the callback. Vertical scrolling is reported from the recycler rather than the body.
 */
package com.syrino.android.features.content.posts.moving.fragments

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.posts.moving.components.SpaceListItemComponent
import com.syrino.android.features.content.posts.moving.components.SpaceListItemModel
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable
import java.util.LinkedHashMap

class MovePostFragment : FullComponentFragment(), DisableSpaceContext
{
    // Scoped to this fragment with viewModels(), so the post, the loaded tags and the component
    // models survive configuration changes.
    val viewModel : MovePostFragmentModel by viewModels()

    // The three components are lazy, so each is built once from the view model's models on first
    // use in onSetupComponents and shares that model's state.
    private val titleComponent by lazy {
        TitleComponent(viewModel.titleModel)
    }
    private val searchBarComponent by lazy {
        SearchBarComponent(viewModel.searchBarModel)
    }
    private val recyclerComponent by lazy {
        RecyclerComponent(viewModel.recyclerModel)
    }

    override fun onSetupComponents() {
        // Falls back to an empty card when the argument is missing. This is set before the adapter
        // is attached because each fetch reads the post's owning space id and post type.
        viewModel.post = getArgumentSafe("post_card", PostCard.empty())

        //Title
        titleComponent
            .apply {
                model.configureFor(this@MovePostFragment, false)
                attachToFragment(this@MovePostFragment)
            }

        // Headers are added in call order, so the divider sits under the search bar.
        addHeaderComponent(searchBarComponent)
        addHeaderComponent(DividerComponent.separator(MNColor.grey_5))

        //Recycler
        recyclerComponent.apply {
            val recyclerModel: RecyclerModel = model
            recyclerModel.apply {
                // Pull-to-refresh is off; the list reloads through the search bar's new-term
                // listener set up in the view model.
                setSwipeToRefreshEnabled(false)
                layoutManager = LinearLayoutManager(this@MovePostFragment.viewContext)
                // The adapter draws rows from viewModel.searchResults. The single binder accepts
                // every Tag, since canBind always returns true, and makes a fresh
                // SpaceListItemComponent for each row.
                val adapter = ComponentAdapter.create(this@MovePostFragment,
                    viewModel.searchResults).apply {
                    registerComponentBinder(object : ComponentBinder<Tag> {
                        override fun createComponent(): BaseComponent<*, *> {
                            return SpaceListItemComponent(SpaceListItemModel())
                        }

                        // Safe casts mean any other component or model type is left untouched. A
                        // row is marked enabled only when the tag's canCreateContent is true.
                        override fun populateComponent(component: BaseComponent<*, *>, data: Tag) {
                            (component as? SpaceListItemComponent)?.apply{
                                (model as SpaceListItemModel?)?.apply {
                                    setAvatarUrl(data.avatarUrl)
                                    setName(data.name.get(component.viewContext))
                                    markEnabled(data.canCreateContent)
                                    setOnClickHandler {
                                        // Ask how to treat the post's interactions before moving it into the space
                                        viewModel.signalSpaceClicked(this@MovePostFragment, data) {
                                            // Passed as the onPostMoved callback, so the popup
                                            // closes through the move flow rather than directly on
                                            // tap.
                                            dismissPopupFragment()
                                        }
                                    }
                                }
                            }
                        }

                        override fun canBind(data: Tag): Boolean {
                            return true
                        }
                    })
                }
                setAdapter(adapter)
                emptyStateText = MNString.fromStringRes(R.string.no_space_to_choose_from)
            }
        }.also { addBodyComponent(it) }
    }

    // Both supertypes supply this method, so Kotlin needs the explicit super<DisableSpaceContext>
    // to choose the interface's version.
    override fun getPrimarySpaceContext() : OwnableSpace = super<DisableSpaceContext>.getPrimarySpaceContext()

    override fun isPopupNavigation() = true

    override fun canSwipeToDismiss() = false

    // The body itself never scrolls, so the two checks below ask the recycler: direction 1 tests
    // scrolling down and -1 tests scrolling up.
    override fun canBodyScroll() = false

    override fun canScrollDown(): Boolean
    {
        return recyclerComponent.recycler.canScrollVertically(1)
    }

    override fun canScrollUp(): Boolean
    {
        return recyclerComponent.recycler.canScrollVertically(-1)
    }

    companion object {
        /**
         * Reuses an existing argument bundle or makes a new one, then writes each map entry as a
         * Serializable. The key "post_card" must match the one read in onSetupComponents.
         */
        fun createForPost(postCard: PostCard) : MovePostFragment
        {
            val fragment = MovePostFragment()

            val arguments = fragment.arguments ?: Bundle()
            val values = LinkedHashMap<String, Serializable>()
            values["post_card"] = postCard
            for ((key, value) in values) {
                arguments.putSerializable(key, value)
            }
            fragment.arguments = arguments

            return fragment
        }
    }
}
