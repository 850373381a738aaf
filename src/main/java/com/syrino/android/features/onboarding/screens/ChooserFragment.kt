/*
 * Start screen that offers creating or searching for a network over a blurred splash background.
 * Components are built in onSetupComponents from models held by ChooserFragmentModel, which this
 * fragment creates itself with itself as the subscription handler. After the layout is built it
 * hides the keyboard and runs any pending deferred deep link.
 */
package com.syrino.android.features.onboarding.screens

import android.widget.ImageView
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.callbacks.MNConsumer
import app.dispatch7.StaticConsumer
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.onboarding.BaseOnboardingFragment
import com.syrino.android.ui.components.TextComponent
import app.callbacks6.UiEventConsumer

@StabilityInferred(parameters = 0)
class ChooserFragment : BaseOnboardingFragment<ChooserFragmentModel>() {

    // Read when the fragment is created; the value is not used afterwards.
    private val fromDrawer: Boolean = getArgumentSafe(ARGUMENT_FROM_DRAWER, false)

    /**
     * The body never scrolls; its content is centered instead.
     */
    public override fun canBodyScroll(): Boolean {
        return false
    }

    /**
     * Left empty without calling super, so no base margins are applied; each component below sets
     * its own.
     */
    public override fun onSetupMargins() {
    }

    public override fun onSetupComponents() {
        super.onSetupComponents()

        // The background is passed as an android.resource URI made from the package name and the
        // drawable's resource id.
        withContainerBackgroundImage("android.resource://${requireContext().packageName}/${R.drawable.splash_screen_blurred}")
        withBodyCenterGravity()

        val textModel: TextComponent = TextComponent(viewModel.findYoursTextModel)
        textModel.setStyle(
            3145728
        )
        textModel.setHorizontalAlignment(2)
        textModel.model.overrideTextColor = MNColor.white
        textModel.withTopPaddingRes(R.dimen.pixel_30dp)
        textModel.withRightPaddingRes(R.dimen.pixel_20dp)

        addBodyComponent(textModel)

        // Both buttons share the first two margins, 32dp each, and differ in the last two.
        val createButton: ButtonComponent = ButtonComponent(viewModel.createNetworkButtonModel)
        createButton.withMarginsRes(
            R.dimen.pixel_32dp,
            R.dimen.pixel_32dp,
            R.dimen.pixel_18dp,
            R.dimen.pixel_18dp
        )

        addBodyComponent(createButton)

        val searchButton: ButtonComponent = ButtonComponent(viewModel.searchNetworkButtonModel)
        searchButton.withMarginsRes(
            R.dimen.pixel_32dp,
            R.dimen.pixel_32dp,
            R.dimen.pixel_15dp,
            R.dimen.pixel_28dp
        )

        addBodyComponent(searchButton)

        AppUtil.hideKeyboard()

        // Runs after every component is added, so a pending link is handled once the screen is
        // built.
        if (DeepLinkManager.hasDeferredLink) {
            @Suppress("UNCHECKED_CAST")
            DeepLinkManager.handleDeferredLink(StaticConsumer.deepLinkHandler as MNConsumer<DeepLinkResult>, true, true)
        }
    }

    public override fun onSetupViewModel(): ChooserFragmentModel {
        return ChooserFragmentModel(this)
    }

    companion object {
        const val ARGUMENT_FROM_DRAWER: String = "from_drawer"
    }
}
