/*
 * Shows the confirmation for joining a token-gated plan with one wallet, using six child
 * components. onSetupComponents gives the children their fixed texts, margins and click handlers
 * and adds them. onPopulateView then copies the user, plan, bundle and wallet into them.
 * onRenderLayout sets the colours that depend on the theme. All styling comes from the model's
 * ConfirmWalletStyle, and the populate and render steps mark each child model they fill as dirty.
 */
package com.syrino.android.features.web3.components

import app.callbacks.DispatchConsumer2
import app.callbacks.MultiCallback
import app.handlers3.FlowActionConsumer
import buttons.textButton
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.component.SignedInAsComponent
import com.syrino.android.features.onboarding.component.SignedInAsModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

/**
 * Confirms joining a token-gated plan with the chosen wallet: the signed-in account (optional),
 * the plan, the wallet, a link to the bundle's products, the confirm button and a button for the
 * other buying options. The purchase itself is the confirm handler's.
 */
class ConfirmWalletComposite(model: ConfirmWalletModel) :
    BaseCompositeComponent<ConfirmWalletComposite, ConfirmWalletModel>(model)
{
    /**
     * Reads through to the model on each access, so it follows a later change of model.bundle.
     */
    val bundle: BundleData
        get() = model.bundle

    /** The plan that the product list opens on. */
    val bundleOwner: PlanData
        get() = model.plan

    /**
     * The children start with empty models and are filled in onPopulateView and onRenderLayout.
     */
    private val signedInAs = SignedInAsComponent(SignedInAsModel())
    private val planText = TextComponent.create(MNString.EMPTY, 3211552)
    private val walletItem = WalletListItemComposite(WalletListItemModel())
    private val productsText = TextComponent(TextModel())
    private val confirmButton = ButtonComponent(ButtonModel())
    private val otherOptionsButton = ButtonComponent(ButtonModel())

    override fun onSetupComponents()
    {
        planText.withBottomMarginRes(R.dimen.pixel_16dp)

        productsText.apply {
            withTopMarginRes(R.dimen.pixel_8dp)
            // Only the text is set here; its colour is the style's link colour, set in
            // onRenderLayout.
            model.text = MNString.fromStringRes(R.string.see_details)
            model.onClickHandler = DispatchConsumer2(this@ConfirmWalletComposite, 14)
        }

        confirmButton.withTopMarginRes(R.dimen.pixel_24dp).model.apply {
            buttonText = MNString.fromStringRes(R.string.confirm_access)
            // The handler is given the button's own model along with this composite.
            onClickHandler = FlowActionConsumer(this, this@ConfirmWalletComposite, 8)
        }

        otherOptionsButton.withTopMarginRes(R.dimen.pixel_8dp).model.apply {
            // Shown as a text button sized to its content, unlike the confirm button.
            textButton()
            sizeWrapContent()
            buttonText = MNString.fromStringRes(R.string.see_other_buying_options)
            onClickHandler = MultiCallback(this@ConfirmWalletComposite, 15)
        }

        addComponent(signedInAs)
        addComponent(planText)
        addComponent(walletItem)
        addComponent(productsText)
        addComponent(confirmButton)
        addComponent(otherOptionsButton)
    }

    override fun onPopulateView()
    {
        signedInAs.model.apply {
            email = User.current().email
            componentStyle = model.style.getSignedInAsStyle()
            // Hidden unless the model asks for it; shouldShowSignedInAs defaults to false, so
            // callers must set it to show the account.
            toggleGone(!this@ConfirmWalletComposite.model.shouldShowSignedInAs)
            markDirty()
        }

        planText.model.apply {
            // For a bundle named Gold whose gate needs 5 of a token named ABC, this reads "Gold ·
            // 5 ABC".
            text = MNString.fromString("${model.bundle.name} · ${model.plan.tokenGate.tokenAmount} ${model.plan.tokenGate.tokenName}")
            markDirty()
        }

        walletItem.model.apply {
            wallet = model.wallet
            // The row shows the chosen wallet as connected and offers no unlink here, whatever the
            // wallet's own state.
            isConnected = true
            canUserUnlink = false
            style = model.style.getWalletListItemStyle(themeContext)
            markDirty()
        }

        // The button is gone while onSeeOtherBuyingOptionsClickHandler is null, which is its
        // default.
        otherOptionsButton.model.toggleGone(model.onSeeOtherBuyingOptionsClickHandler == null)
    }

    override fun onRenderLayout()
    {
        planText.model.apply {
            // This is grey_1 with the default style and the theme's textOnHeaderColor with
            // OnboardingConfirmWalletStyle.
            overrideTextColor = model.style.computeTextColor(themeContext)
            markDirty()
        }

        productsText.model.apply {
            overrideTextColor = model.style.computeLinkColor(themeContext)
            markDirty()
        }
    }
}
