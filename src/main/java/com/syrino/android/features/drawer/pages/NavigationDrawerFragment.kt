/*
 * Hosts the navigation drawer as a ComposeView whose content is NavigationDrawerComposable built
 * from this fragment, and carries out the side effects emitted by its NavigationDrawerViewModel.
 * Side effects are collected only while the view's lifecycle is at least STARTED, and nulls are
 * filtered out before handling. Each handled effect calls its onComplete, except ShowCustomLink,
 * whose outcome goes to DispatchConsumer once the deep link is handled. onUpdateFragmentView runs
 * the base update and then asks the view model to refresh.
 */
package com.syrino.android.features.drawer.pages

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.actions4.DispatchConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.features.about.screens.AboutNetworkFragment
import com.syrino.android.features.live.views.dialogs.LiveBroadcastDialog
import com.syrino.android.features.onboarding.models.Onboarding
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * The drawer page of a signed-in network: the Compose drawer of its view model, and the side
 * effects that the view model asks for.
 */
class NavigationDrawerFragment : BasePageFragment() {

    /**
     * The non-null assertion throws if getNavigationDrawerViewModel returns null, so call this
     * only once the fragment can supply its view model.
     */
    fun getViewModel(): NavigationDrawerViewModel = getNavigationDrawerViewModel()!!

    /**
     * The page counts as valid only outside onboarding and while a current network exists; the
     * GoLiveNetwork branch below reads Network.current().
     */
    override fun isContextValid(): Boolean = !Onboarding.isActive() && Network.hasCurrent()

    override fun onSetupComponents() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent { NavigationDrawerComposable(this@NavigationDrawerFragment)() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so collection ends with the view, not the fragment.
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the collection when the view drops below STARTED and
            // launches it again on the next start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // filterNotNull drops null values, so handleSideEffect only ever receives real
                // effects.
                getViewModel().sideEffect.filterNotNull().collect { handleSideEffect(it) }
            }
        }
    }

    override fun onUpdateFragmentView(data: Intent?) {
        super.onUpdateFragmentView(data)
        getViewModel().refresh()
    }

    private fun handleSideEffect(effect: SideEffect) {
        when (effect) {
            is SideEffect.CloseTheDrawer -> {
                // drawerHost may be null; the effect then still completes without closing
                // anything.
                drawerHost?.closeDrawer()
                effect.onComplete()
            }
            is SideEffect.ShowNetworkSwitcher -> {
                drawerHost?.showNetworkSwitcher()
                effect.onComplete()
            }
            is SideEffect.ShowNetworkDetailsDialog -> {
                FragmentNavigator.showFragment(AboutNetworkFragment.create(false, false))
                effect.onComplete()
            }
            is SideEffect.GoLiveNetwork -> {
                LiveBroadcastDialog.createForCaster(Network.current()).show()
                effect.onComplete()
            }
            is SideEffect.ShowCustomLink -> {
                // Unlike the other branches, onComplete isn't called here; the effect and the
                // link's success flag are handed to DispatchConsumer once DeepLinkManager returns
                // a result.
                DeepLinkManager.handleLink(effect.url, true, MNConsumer<DeepLinkResult> { result ->
                    DispatchConsumer(this, effect, 1).accept(result.isSuccess)
                })
            }
        }
    }
}
