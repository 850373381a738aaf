package com.syrino.android.features.content.shared

import android.content.Intent
import android.view.View
import app.actions4.DispatchAction
import app.dispatch3.ViewClickListener
import app.listeners.carousel.ActionClickListener
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.databinding.ComponentPromoCardBinding
import com.syrino.android.features.midetec.data.FlexSpaceData
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand

/**
 * Shows a PromoCardModel. Unless the screen sets its own, the left button opens the space's About
 * screen and the right one opens the space for a member, or joins it; a tap on the card goes to
 * the model's click handler.
 */
class PromoCardComponent(model: PromoCardModel) : BaseComponent<PromoCardComponent, PromoCardModel>(model) {

    val binding by AutoComponentViewBinding(this) { ComponentPromoCardBinding.bind(rootView) }

    override fun getLayoutResource() = R.layout.component_promo_card

    override fun onInitializeLayout(rootView: View) {
        attachViewClickListener(rootView)
        binding.leftButton.setOnClickListener(ViewClickListener(this, 1))
        binding.rightButton.setOnClickListener(ActionClickListener(this, 2))
        if (!model.hasLeftButtonClickHandler()) {
            // The button spins while the space's About screen loads (app.actions4.DispatchAction case 2).
            model.setOnLeftButtonClickHandler { DispatchAction(this, 2).run() }
        }
        if (!model.hasRightButtonClickHandler()) {
            model.setOnRightButtonClickHandler { joinFlexSpace(null, it.flexSpace) }
        }
    }

    override fun onRenderLayout() {
        // The compact style (a space not joined yet) offers no About button.
        binding.leftButton.visible(model.style != 2)
    }

    override fun onPopulateView() {
        val space = model.flexSpace
        binding.avatarImage.load(space.lightAvatarUrl)
        binding.titleText.text = space.name
        binding.subtitleText.text = space.subtitle
        binding.subtitleText.visible(space.subtitle.isNotBlank())
        binding.rightButton.setText(if (space.isMember) R.string.promo_card_open else R.string.join)
        binding.rightButton.isEnabled = !model.isBusy
        // A redraw (e.g. back from the About screen) ends the left button's spinner.
        binding.leftButton.showSpinner(false)
    }

    /** The card holds no editor to pause: its Join/Open button waits, busy, until [handleMembership] marks it idle. */
    fun pauseRte() = model.markBusy()

    /** A member tapped Join/Open: the space opens, then [onComplete] runs. */
    fun handleMembership(onComplete: MNAction) {
        model.markIdle()
        sendNavigationCommand(NavigateToSpace(model.flexSpace.id))
        onComplete.run()
    }

    /** The payment flow or about screen came back: after a successful payment the space opens. */
    fun handleIntent(intent: Intent) {
        if (intent.getBooleanExtra("Key::payment_success", false)) sendNavigationCommand(NavigateToSpace(model.flexSpace.id))
    }

    /** The card's space, from the search result it was filled from. */
    fun joinFlexSpace(fragment: MBFragment?, @Suppress("UNUSED_PARAMETER") data: FlexSpaceData) = joinFlexSpace(fragment, model.flexSpace)

    /** Opens the space for a member; else joins it, and opens it once joined. */
    fun joinFlexSpace(fragment: MBFragment?, space: FlexSpace) {
        if (space.isMember) {
            model.markIdle()
            sendNavigationCommand(NavigateToSpace(space.id))
            return
        }
        model.markBusy()
        space.join(fragment, MNAction {
            model.markIdle()
            model.markDirty()
            sendNavigationCommand(NavigateToSpace(space.id))
        }, MNConsumer { error ->
            model.markIdle()
            DialogUtil.showError(error)
        })
    }
}
