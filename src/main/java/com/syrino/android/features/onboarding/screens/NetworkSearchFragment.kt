/*
 * Shows the onboarding network search: a search bar in the header and a recycler list of results
 * in the body. The list is fed by viewModel.networksLoader through a ComponentAdapter. Each
 * Network item is drawn by a SearchNetworkResultComponent, and the item is set as that component's
 * model result. When the list is empty, the recycler shows the no-results text instead.
 */
package com.syrino.android.features.onboarding.screens

import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.features.onboarding.BaseOnboardingFragment
import com.syrino.android.features.onboarding.screens.searchnetwork.NetworkSearchFragmentModel
import com.syrino.android.features.onboarding.screens.searchnetwork.SearchNetworkResultComponent
import com.syrino.android.features.onboarding.screens.searchnetwork.SearchNetworkResultModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.R
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import app.component.adjust.HeightAdjustHelpers

class NetworkSearchFragment : BaseOnboardingFragment<NetworkSearchFragmentModel>()
{
    override fun onSetupViewModel() = NetworkSearchFragmentModel(this)

    private lateinit var noResultsMessage: TextComponent

    /**
     * Built lazily on first access, which needs viewModel and viewContext to be ready; here that
     * first access happens in onSetupComponents.
     */
    private val resultsAdapter by lazy {
        ComponentAdapter.create(this, viewModel.networksLoader, viewContext).apply {
            registerComponentBinder(object : ComponentBinder<Network>
            {
                override fun createComponent(): BaseComponent<*, *>
                {
                    return SearchNetworkResultComponent(SearchNetworkResultModel())
                }

                // The cast holds because this binder's createComponent only ever produces
                // SearchNetworkResultComponent.
                override fun populateComponent(component: BaseComponent<*, *>, data: Network)
                {
                    (component as SearchNetworkResultComponent).model.result = data
                }

                // Accepts every Network, so this single binder renders all items.
                override fun canBind(data: Network) = true
            })

        }
    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        SearchBarComponent(viewModel.searchBarViewModel).apply {
            withVerticalMarginRes(R.dimen.pixel_10dp)
            // Inside apply, this is the search bar, and the fragment's addHeaderComponent receives
            // it.
            addHeaderComponent(this)
        }

        // Created before the recycler so it can be passed in as the recycler's empty-state
        // component.
        noResultsMessage = TextComponent.create(viewModel.noResultsMessage, 2097184, 1).apply { model.overrideTextColor = MNColor.white }

        RecyclerComponent(viewModel.resultsModel).apply {
            addBodyComponent(this)
            model.adapter = resultsAdapter
            // Inside apply, this.viewContext comes from the recycler component.
            model.layoutManager = LinearLayoutManager(this.viewContext)
            model.enableNestedScrolling = true
            // Refresh comes only from the loader, not from a swipe gesture.
            model.isSwipeToRefreshEnabled = false
            model.emptyStateComponent = noResultsMessage
            // The recycler is sized to its parent, so the list fills the body area.
            HeightAdjustHelpers.setHeightMatchParent(model)
        }
    }
}
