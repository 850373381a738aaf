/*
 * Holds the state of the onboarding network search screen: a dark-styled search bar, a hint
 * message for empty results, a paging loader and a recycler model for the result rows. Each new
 * search term updates the bar's clear button and then runs a PostMoveDismissAction with this model
 * and the bar. The screen has no header, and its footer is the base class footer, set up once when
 * the model is built.
 */
package com.syrino.android.features.onboarding.screens.searchnetwork

import app.feed.actions.PostMoveDismissAction
import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.component.searchbar.style.DarkOnboardingSearchBarStyle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.component.OnboardingHeaderModel
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.recycler.RecyclerModel

class NetworkSearchFragmentModel(handler: SubscriptionHandler) : BaseOnboardingFragmentModel(handler) {

    val searchBarViewModel = SearchBarModel().apply {
        style = DarkOnboardingSearchBarStyle()
        onNewSearchTermListener = { searchTerm: String ->
            this.showClear = !searchTerm.isBlank()
            PostMoveDismissAction(this@NetworkSearchFragmentModel, this, 1).run()
        }
    }

    val noResultsMessage: MNString = MNString.fromStringRes(R.string.search_mighty_network_hint)

    /**
     * The loader starts with hasNext false, so fetchNext reports 0 and sends no request until
     * clear() has been called.
     */
    val networksLoader = NetworksLoader()
    val resultsModel: RecyclerModel = RecyclerModel()

    override val screen get() = OnboardingScreen.NETWORK_SEARCH

    override val headerModel: OnboardingHeaderModel? get() {
        return null
    }

    /**
     * super.footerModel is read once, at construction; if the base class returns null, this field
     * and the footer stay null.
     */
    private val searchFooterModel = super.footerModel?.apply {
        isNextButtonEnabled = true
        isNextButtonVisible = true
        setNextButtonAsFindYours()
        // The next click handler is empty, so tapping next on this screen does nothing.
        setOnNextClickHandler { }
        isBackButtonEnabled = true
        isBackButtonVisible = true
    }
    /**
     * Returns the same configured instance on every read instead of reading super.footerModel
     * again.
     */
    override val footerModel: OnboardingFooterModel? get() {return searchFooterModel}
}
