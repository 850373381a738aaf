/*
 * Shows a single recycler list of network items taken from the view model's listItemModels, with
 * body scrolling turned off. Three component binders map item kinds to components. Add-a-network
 * rows restart onboarding through relaunchApp, saved-network rows forward taps to a
 * ComponentClickListener, and heading rows are shown as white text. onSetupComponents must build
 * the adapter before handing it to the recycler model, because networkComponentAdapter is lateinit
 * and is only assigned there.
 */
package com.syrino.android.features.onboarding.screens

import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.app.models.colors.MNColor
import app.dispatch3.ComponentClickListener
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.generic.SimpleIndexablePageableModel
import com.syrino.android.features.onboarding.BaseOnboardingFragment
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.screens.selectnetwork.AddANetworkComponent
import com.syrino.android.features.onboarding.screens.selectnetwork.AddANetworkModel
import com.syrino.android.features.onboarding.screens.selectnetwork.NetworkListItem
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.features.onboarding.screens.selectnetwork.AddANetworkListItem
import com.syrino.android.features.onboarding.screens.selectnetwork.HeadingNetworkListItem
import com.syrino.android.features.onboarding.screens.selectnetwork.NavigateToNetworkListItem
import com.syrino.android.features.onboarding.screens.selectnetwork.NetworkListItemComponent

/**
 * Lists the previous network and the saved networks to sign back into.
 * Also shows an option to add a network.
 */
class SignBackInFragment: BaseOnboardingFragment<SignBackInFragmentModel>() {
    /**
     * Assigned only in onSetupComponents; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var networkComponentAdapter: ComponentAdapter<NetworkListItem>
    /**
     * Created together with the fragment, before any view setup; its margin, adapter and layout
     * are configured later in onSetupComponents.
     */
    private val networkListComponent = RecyclerComponent(RecyclerModel())


    /**
     * The body does not scroll; the list is set to match the parent's height and scrolls its own
     * rows as a RecyclerView.
     */
    override fun canBodyScroll() = false

    /**
     * The strategy decides which model is built for SIGN_BACK_IN; the cast assumes a
     * SignBackInFragmentModel and throws ClassCastException for any other type.
     */
    override fun onSetupViewModel() = strategy.createViewModel(this, OnboardingScreen.SIGN_BACK_IN) as SignBackInFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        // The adapter pages over the fixed list built by the view model, and each item is matched
        // against the binders registered below.
        val adapter = ComponentAdapter.create(this, SimpleIndexablePageableModel(viewModel.listItemModels), viewContext).apply {
            registerComponentBinder(object : ComponentBinder<NetworkListItem> {
                // Each binder claims exactly one NetworkListItem subtype through canBind, so the
                // casts in its populateComponent line up with the component it created.
                override fun canBind(data: NetworkListItem) = data is AddANetworkListItem

                override fun createComponent(): BaseComponent<*, *> = AddANetworkComponent(AddANetworkModel())

                override fun populateComponent(component: BaseComponent<*, *>, data: NetworkListItem) {
                    (component as AddANetworkComponent).model.apply {
                        imageResId = R.drawable.add_24
                        label = MNString.fromStringRes(R.string.add_a_network)
                        setOnClickHandler {
                            // Adding a network leaves this screen and restarts onboarding from the
                            // chooser under the multi-tenant strategy.
                            viewModel.relaunchApp()
                        }
                    }
                }
            })
            registerComponentBinder(object : ComponentBinder<NetworkListItem> {
                override fun canBind(data: NetworkListItem) = data is NavigateToNetworkListItem

                // The component's own model is a NavigateToNetworkListItem; populateComponent
                // copies the bound item's network into it for each row.
                override fun createComponent(): BaseComponent<*, *> = NetworkListItemComponent(NavigateToNetworkListItem())

                override fun populateComponent(component: BaseComponent<*, *>, data: NetworkListItem) {
                    (component as NetworkListItemComponent).model.network = (data as NavigateToNetworkListItem).network
                    // a tap switches to the saved network
                    component.model.setOnClickHandler { ComponentClickListener(component, 2).onClick(component.rootView) }
                }
            })
            registerComponentBinder(object : ComponentBinder<NetworkListItem> {
                override fun canBind(data: NetworkListItem) = data is HeadingNetworkListItem

                // Headings use a plain text model with its colour overridden to white.
                override fun createComponent(): BaseComponent<*, *> = TextComponent(TextModel().setOverrideTextColor(MNColor.white))

                override fun populateComponent(component: BaseComponent<*, *>, data: NetworkListItem) {
                    (component as TextComponent).model.text = (data as HeadingNetworkListItem).label
                }
            })
        }

        networkComponentAdapter = adapter
        addBodyComponent(networkListComponent)
        networkListComponent.withTopMarginRes(R.dimen.pixel_70dp)
        networkListComponent.model.apply {
            setAdapter(networkComponentAdapter)
            setHeightMatchParent()
            // The layout manager is built from the recycler component's own view context.
            setLayoutManager(LinearLayoutManager(networkListComponent.viewContext))
            // Pull-to-refresh is off because the list is built once when the view model is created
            // and never reloads.
            setSwipeToRefreshEnabled(false)
        }
    }
}
