/*
 * Builds the onboarding screen where the user picks creator categories. When its view is created
 * it logs a visit event, and during setup it adds a title, a subtitle and a spinner to the body,
 * then starts the category fetch through its view model. The body is not allowed to scroll. The
 * view model is built with this fragment as its subscription handler.
 */
package com.syrino.android.features.onboarding.screens

import app.dispatch7.MultiAction
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.BaseOnboardingFragment
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.utils.DialogUtil

class NetworkCategoryFragment : BaseOnboardingFragment<NetworkCategoryFragmentModel>() {

    override fun canBodyScroll() = false

    val recyclerComponent: RecyclerComponent = RecyclerComponent(RecyclerModel())
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs on every `onCreateView`, so the event is sent again each time the view is
        // recreated.
        Analytics.sendEvent(
            "visited network_create_funnel",
            "visit",
            "network_create_funnel",
            "network_create_categories"
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        // Title and subtitle text come from the view model's `TextModel`s; the title's colour is
        // forced to white, and both get top and 20dp side margins.
        val titleTextComponent = TextComponent(viewModel.titleViewModel)
        titleTextComponent.apply {
            setStyle(2097184)
            model.overrideTextColor = MNColor.white
            withTopMarginRes(R.dimen.pixel_25dp)
            withHorizontalMarginsRes(R.dimen.pixel_20dp)
            setHorizontalAlignment(1)
            addBodyComponent(this)
        }

        val subTitleComponent = TextComponent(viewModel.subTitleViewModel)
        subTitleComponent.apply {
            withTopMarginRes(R.dimen.pixel_15dp)
            setHorizontalAlignment(1)
            withHorizontalMarginsRes(R.dimen.pixel_20dp)
            setStyle(3212544)
            addBodyComponent(this)
        }

        // On success the spinner gives way to the list of categories; after a failed fetch it
        // goes and the error is shown.
        val placeholderComponent = PlaceholderComponent.whiteSpinnerPlaceholder().apply {
            addBodyComponent(this)
        }
        // The spinner is added before the request starts, so it is already in the body when either
        // callback needs to swap it out.
        viewModel.getCreatorCategories(
            onSuccess = MultiAction(this, placeholderComponent, 4),
            onError = MNConsumer<CommandError> { error ->
                removeBodyComponent(placeholderComponent)
                DialogUtil.showError(error)
            }
        )
    }

    /**
     * The fragment itself is passed as the `SubscriptionHandler` the model's base class needs.
     */
    override fun onSetupViewModel(): NetworkCategoryFragmentModel {
        return NetworkCategoryFragmentModel(this)
    }
}
