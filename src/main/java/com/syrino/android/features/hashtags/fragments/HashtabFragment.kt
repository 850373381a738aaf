/*
 * Shows the highlighted hashtags of one space as a vertical list, and opens search for a hashtag
 * when it is tapped. The space arrives as a fragment argument (see forSpace) and is handed to
 * HashtabModel through its Factory. onSetupComponents first stores the selection handler on the
 * model. It then connects the model's paginated HighlightedHashtags to an adapter whose binder
 * builds a HashtagListItemComponent for each item. Finally it adds a RecyclerComponent that uses
 * the same RecyclerModel.
 */
package com.syrino.android.features.hashtags.fragments

import android.os.Bundle
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.hashtags.components.HashtagListItemComponent
import com.syrino.android.features.hashtags.models.HashtabModel
import com.syrino.android.features.hashtags.models.HashtagListItemModel
import com.syrino.android.features.hashtags.styles.LightHashtagListItemStyle
import com.syrino.android.features.search.data.HighlightedHashtagData
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment

@FeedNavigation
class HashtabFragment : FullComponentFragment() {
    override fun getPrimarySpaceContext(): OwnableSpace =
        viewModel.space ?: Network.current()
    /**
     * The model is scoped to this fragment's viewModelStore, so the factory runs only when the
     * store has no HashtabModel yet. When no space argument was set, the model gets
     * OwnableSpace.EMPTY.
     */
    private val viewModelLazy = createViewModelLazy(HashtabModel::class, { viewModelStore }, factoryProducer = {
        HashtabModel.Factory(getArgumentSafe(ARGUMENT_SPACE, OwnableSpace.EMPTY))
    })
    private val viewModel: HashtabModel by viewModelLazy

    override fun onSetupComponents() {
        // The binder reads this handler each time it fills an item, so it must be set before items
        // are bound.
        viewModel.hashtagSelectedHandler = MNConsumer {
            SearchFragment.from(getString(R.string.search_hint_search_references), true, it)
                .navigate()
        }
        viewModel.highlightedHashtagsModel.apply {
            // Touching highlightedHashtags here creates the model's paginator for the first time.
            adapter = ComponentAdapter.create(this@HashtabFragment, viewModel.highlightedHashtags)
                .apply {
                    registerComponentBinder(object :
                        ComponentBinder<HighlightedHashtagData> {
                        override fun createComponent(): BaseComponent<*, *> =
                            HashtagListItemComponent(HashtagListItemModel())

                        override fun populateComponent(
                            component: BaseComponent<*, *>,
                            data: HighlightedHashtagData,
                        ) {
                            (component as HashtagListItemComponent).apply {
                                withVerticalMarginRes(R.dimen.pixel_1dp)
                                (model as HashtagListItemModel).apply {
                                    hashtagText = data.text
                                    style = LightHashtagListItemStyle()
                                    // Every item shares the one handler, which receives the tapped
                                    // hashtag's text.
                                    onHashtagListItemClickedHandler =
                                        viewModel.hashtagSelectedHandler
                                }
                            }
                        }

                        // Items whose data reports itself empty are not bound by this binder.
                        override fun canBind(data: HighlightedHashtagData): Boolean =
                            data.isNotEmpty()
                    })
                }
            layoutManager = LinearLayoutManager(viewContext)
            // Shown in place of the list when there are no items to display.
            emptyStateComponent = TextComponent.create(
                MNString.fromStringRes(R.string.empty_hashtab_message),
                2109952,
                1,
            )
        }
        addBodyComponent(RecyclerComponent(viewModel.highlightedHashtagsModel))
    }

    companion object {
        const val ARGUMENT_SPACE = "space"

        /**
         * Stores the space as a Serializable under ARGUMENT_SPACE, which is the key the view model
         * factory reads. A fragment made without this call falls back to OwnableSpace.EMPTY.
         */
        fun forSpace(space: OwnableSpace): HashtabFragment {
            val bundle = Bundle()
            bundle.putSerializable(ARGUMENT_SPACE, space)
            val fragment = HashtabFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
