/*
 * Builds the "about" screen for a purchasable bundle, reading a BundleData from the fragment
 * arguments and deriving the plans and owning space from it. onCreate sets selectedPlan to the
 * bundle's default plan, and onSetupComponents uses it to fill the title, the avatar, name and
 * pitch hero, and one of five purchase layouts. The buy buttons are kept in priceButtonsComponent
 * so the price breakdown toggle and the already-purchased state can hide them. Subclasses add more
 * sections through addAboutCard, addBenefits, addImageBox and addPriceBreakdown, and may override
 * the open click handlers.
 */
package com.syrino.android.features.payments.screens

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.annotation.StringRes
import androidx.core.widget.NestedScrollView
import android.view.View

import app.payments.lambdas.HeaderMediaClickConsumer

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.extensions.hasCourse
import com.syrino.android.extensions.iff
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.components.PriceBreakdownModel
import com.syrino.android.features.payments.data.PriceBreakdownPayload
import com.syrino.android.ui.components.BulletTextComponent
import com.syrino.android.ui.components.BulletTextModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ImageBoxComponent
import com.syrino.android.ui.components.ImageBoxModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.PriceComponent
import com.syrino.android.ui.components.PriceModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.TooltipComponent
import com.syrino.android.ui.components.TooltipModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.fragments.BaseInfoFragment

import java.util.ArrayList

@SuppressLint("WrongConstant")
abstract class BaseAboutPlanFragment<T : BaseAboutPlanFragment<T>> : BaseInfoFragment<T>()
{
    companion object
    {
        // Argument key that the bundle getter reads the BundleData from.
        const val ARGUMENT_BUNDLE : String = "bundle"

        // A dimension resource ID, not a pixel value; it is passed to withBottomMarginRes.
        const val CARD_BOTTOM_MARGIN : Int = R.dimen.pixel_12dp

        const val MAX_PRODUCTS_COUNT : Int = 6
    }

    /**
     * Built with the current network's theme at construction; onSetupComponents later re-themes it
     * to the bundle's space and attaches it to this fragment.
     */
    val titleComponent = TitleComponent(
        TitleModel.createFor(this)
            .setCornerStyle(1)
            .setColorStyle(100)
            .setThemeContext(Network.current())
    )
    /**
     * The avatar list starts empty and is filled from the bundle's avatar URLs in
     * onSetupComponents.
     */
    protected val avatarComponent = StackedAvatarComponent(StackedAvatarModel().setLayout(0).setSize(R.dimen.pixel_64dp).setSpacing(1))
        .withTopMarginRes(R.dimen.pixel_20dp)
        .withBottomMarginRes(R.dimen.pixel_20dp)
    protected val nameComponent = TextComponent(TextModel())
        .setStyle(2162976)
        .withBottomMarginRes(R.dimen.pixel_8dp)
    protected val pitchComponent = TextComponent(TextModel())
        .setStyle(4128768)
        .withBottomMarginRes(CARD_BOTTOM_MARGIN)
    /**
     * Starts as a placeholder, so togglePriceButtons still works when no buy buttons are built
     * (lite version, no plans, or a device that cannot buy the paid plan). onSetupComponents
     * replaces it with the real button or button pair.
     */
    protected var priceButtonsComponent : BaseComponent<*, *> = PlaceholderComponent()
    /**
     * Null until addPriceBreakdown runs. The scroll listener from onCreate reads it at scroll
     * time, not install time, so a breakdown added later is still collapsed on scroll.
     */
    protected var priceBreakdownDriver : PriceBreakdownDriver? = null
    /**
     * Click goes to onSecondaryActionClicked; the end of onSetupComponents either shows this
     * button as "already purchased" or hides it.
     */
    protected val secondaryButton = LegacyButtonComponent(LegacyButtonModel())
        .apply {
            setStyle(202)
            model.setOnClickHandler { onSecondaryActionClicked() }
        }

    /**
     * Read from the arguments on every access, falling back to an empty BundleData, so space below
     * is recomputed each time while leftPlan and rightPlan are cached on first use.
     */
    val bundle : BundleData
        get() = getArgumentSafe(ARGUMENT_BUNDLE, BundleData())

    /**
     * Cached on first access; a later change to the arguments does not update it.
     */
    val leftPlan : PlanData by lazy { bundle.firstPlan }
    /**
     * Stays an empty PlanData unless onCreate finds plans on the bundle.
     */
    var selectedPlan : PlanData = PlanData()

    val rightPlan : PlanData by lazy { bundle.secondPlan }

    val space : OwnableSpace
        get() = bundle.associatedSpace

    /**
     * Picks one of two presence filter keys depending on whether the space has a course.
     */
    val presenceFilterID: String
        get() = space.hasCourse().iff("instructors", "hosts_moderators")

    // Link codes: 0 = space info, 1 = member count, 2 = company website, 3 = location
    fun addAboutCard(allowClick: Boolean, vararg links: Int): ContainerComponent
    {
        // Creates a card titled with the space's silo name and appends one link row per code, in
        // the order given. Unknown codes are ignored, and repeating code 0 or 1 adds the same row
        // twice. For example, addAboutCard(false, 0, 2, 3) adds the info row, skips the website
        // row because allowClick is false, and adds location only if its checks pass.
        return addCardedComponent(
            resolveString(R.string.about_this_space_template, space.siloName))
            .apply {
                links.forEach {
                    when (it)
                    {
                        // The info row gets the space's light avatar on the left and sets no click
                        // handler here.
                        0 ->
                        {
                            this.addChild(LinkComponent(LinkModel()
                                .setTitle(space.buildInfoText())
                                .setThemeContext(space)
                                .setLeftAvatarUrl(space.lightAvatarUrl))
                                .withDefaultHorizontalMargins())
                        }
                        1 ->
                        {
                            this.addChild(LinkComponent(LinkModel()
                                .setLeftIconPerson()
                                .setTitle(space.buildMemberCountText())
                                .setThemeContext(space)
                                .setRightIconChevronForward())
                                .withDefaultHorizontalMargins())
                        }
                        2 ->
                        {
                            // Both conditions must hold, so with allowClick false no website row
                            // is added at all, rather than a disabled one.
                            if (!space.companyUrl.isBlank() && allowClick)
                            {
                                this.addChild(LinkComponent(LinkModel()
                                    .setLeftIconLink()
                                    .setRightIconChevronForward()
                                    .markEnabled(allowClick)
                                    .setOnClickHandler { onUrlClicked(allowClick) }
                                    .setThemeContext(space)
                                    .setTitle(R.string.visit_our_website))
                                    .withDefaultHorizontalMargins())
                            }
                        }
                        3 ->
                        {
                            // Location needs the LOCATION flag on the intermediate network and a
                            // non-blank location; otherwise the row is skipped.
                            if (Network.intermediate(true).isFeatureFlagEnabled(FeatureFlag.LOCATION) && !space.location.isBlank())
                            {
                                this.addChild(LinkComponent(LinkModel()
                                    .setLeftIconLocation()
                                    .setTitle(space.location))
                                    .withDefaultHorizontalMargins())
                            }
                        }
                    }
                }
            }
    }

    fun addBenefits(benefits: ArrayList<String>)
    {
        // An empty list adds no card at all, not an empty "benefits" card.
        if (benefits.isEmpty()) return

        // One checkmark bullet per benefit, kept in list order and themed to the space.
        val biListItemComponents = Array(benefits.size) { index ->
            BulletTextComponent(BulletTextModel()
                .setBulletAsCheckmark16()
                .setThemeContext(space)
                .setText(benefits[index]))
                .setStyle(2)
                .withRightPaddingRes(R.dimen.pixel_20dp)
        }

        // The spread operator passes the array as the card's varargs children under the "benefits"
        // title.
        addCardedComponent(R.string.benefits, *biListItemComponents)
    }

    fun addImageBox(imageUrl: String, headerVideoData: HeaderVideoData = HeaderVideoData())
    {
        // A blank URL adds nothing, even when video data is given.
        if (imageUrl.isBlank()) return

        // The default empty HeaderVideoData means a plain image; any non-empty video data turns
        // the box into a video.
        val isVideo = !headerVideoData.isEmpty()
        addBodyComponent(ImageBoxComponent(ImageBoxModel())
            .also {
                // The click consumer gets both the image URL and the video data, so it can handle
                // either kind of media.
                it.model.setIsVideo(isVideo)
                    .setImageUrl(imageUrl)
                    .setOnClickHandler(HeaderMediaClickConsumer(
                        isVideo = isVideo,
                        fragment = this,
                        headerVideoData = headerVideoData,
                        imageUrl = imageUrl))
            }
            .withTopMarginRes(R.dimen.pixel_10dp)
            .withLeftMarginRes(R.dimen.pixel_8dp)
            .withRightMarginRes(R.dimen.pixel_8dp))
    }

    fun addPriceBreakdown(bundle: BundleData, plan: PlanData)
    {
        // Without plans no breakdown is added and priceBreakdownDriver stays null.
        if (!bundle.hasPlans()) return

        addBodyComponent(PriceBreakdownComposite(PriceBreakdownModel())
            .also {
                // The driver is stored so the scroll listener can collapse this composite. Confirm
                // closes it, and each toggle hides the price buttons while the breakdown is open
                // and shows them again when it closes.
                priceBreakdownDriver = PriceBreakdownDriver(
                    it,
                    PriceBreakdownPayload.create(bundle, plan),
                    false,
                    0)
                    .setOnConfirmClickListener { _ -> onTogglePriceBreakdown(false, it) }
                    .setOnToggleListener { _ -> togglePriceButtons(!it.isOpened) }
            }
            .withTopMarginRes(R.dimen.pixel_8dp))
    }

    /**
     * Buy-style button themed to the space; the click handler receives the button's model.
     */
    protected fun createButton(text: MNString, onClick: MNConsumer<LegacyButtonModel>) : LegacyButtonComponent
    {
        return LegacyButtonComponent(LegacyButtonModel()
            .setTitle(text)
            .setOnClickHandler(onClick)
            .setThemeContext(space))
            .setStyle(105)
    }

    fun isAlreadyPurchased() : Boolean
    {
        // False when no user is signed in, so the bundle lookup only runs with a current user.
        return User.hasCurrent() && User.current().hasAcquiredBundle(bundle.id)
    }

    fun isOutsideOfNetwork() : Boolean
    {
        // && binds tighter than ||, so this is true when no user exists, or when the space is a
        // Network whose id differs from the current network's id. A non-Network space with a
        // signed-in user is never outside.
        return !User.hasCurrent() || space is Network && space.id != Network.current().id
    }

    private fun createPriceComponent(model: PriceModel, onPriceClick: MNConsumer<PriceModel>) : PriceComponent
    {
        // Themes the given model to the space and sets its click handler before wrapping it.
        return PriceComponent(
            model
                .setThemeContext(space)
                .setOnClickHandler(onPriceClick))
            .withBottomMarginRes(R.dimen.pixel_8dp)
            .setStyle(1)
    }

    /**
     * The button shows busy while the payment flow runs, and the completion callback returns it to
     * idle.
     */
    open fun onBuyButtonClicked(model : BaseComponentModel<*>, plan : PlanData)
    {
        model.markBusy()
        PaymentController.beginPaymentFlow(bundle, plan, { model.markIdle() })
    }

    /** Called with the body's new scroll position whenever it scrolls; set before the view exists. */
    private var scrollPositionListener: ((Int, Int) -> Unit)? = null

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setScrollListener(listener: (Int, Int) -> Unit)
    {
        scrollPositionListener = listener
    }

    /**
     * The listener fires only when mScrollContainer is a NestedScrollView; for any other container
     * scrolling reports nothing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        (mScrollContainer as? NestedScrollView)?.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, x, y, _, _ -> scrollPositionListener?.invoke(x, y) })
    }

    override fun onCreate(savedInstanceState : Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Only bundles with plans get a default plan; otherwise selectedPlan stays empty.
        if (bundle.hasPlans())
        {
            selectedPlan = bundle.defaultPlan
            // When the device can buy digital plans or the plan is free, any scroll collapses the
            // open price breakdown, with the indicator set to rotate.
            if (Network.intermediate(true).canPurchaseDigitalPlans() || selectedPlan.isNotPaid())
            {
                setScrollListener { _, _ -> onTogglePriceBreakdown(false, priceBreakdownDriver?.breakdownView) }
            }
        }
    }

    private fun onUrlClicked(allowClick: Boolean)
    {
        // Guards the browser launch so a row built with allowClick false never opens the URL.
        if (allowClick)
        {
            AppUtil.launchBrowser(space.companyUrl)
        }
    }

    private fun onTogglePriceBreakdown(shouldOpen: Boolean, breakdownComposite: PriceBreakdownComposite?)
    {
        // A null composite makes both calls no-ops.
        breakdownComposite?.isOpened = shouldOpen
        breakdownComposite?.setShouldRotateIndicator(true)
    }

    open fun onSecondaryActionClicked()
    {
        // Once the bundle is owned, this does nothing.
        if (!isAlreadyPurchased())
        {
            ContentController.selectSpaceForAboutPopup(space).go()
        }
    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        // The short buy action in the title appears only for bundles with plans that the user has
        // not acquired, outside lite mode; otherwise the right action is cleared.
        if (bundle.hasPlans() && !User.current().hasAcquiredBundle(bundle.id) && !isLiteVersion)
        {
            titleComponent.model.setPrimaryRightTextButton(
                PaymentUtils.getBuyButtonShort(bundle, selectedPlan)) { onBuyButtonClicked(it, selectedPlan) }
                .toggleRightItemGone("ID:Primary_Right_Action", false)
        }
        else
        {
            titleComponent.model.clearPrimaryRight()
        }

        titleComponent
            .attachToFragment(this)
            .model
            .setColorStyle(100)
            .setThemeContext(space)

        // Each bundle avatar URL is wrapped as an AvatarUrlItem with 1.
        avatarComponent.model.setAvatars(bundle.avatarUrls.map { AvatarUrlItem(it, 1) })
        if (bundle.isExternalBundle())
        {
            // External bundles put the space's own avatar first in the stack.
            avatarComponent.model.avatars.add(0, AvatarUrlItem(space.lightAvatarUrl, 1))
        }

        addHeroComponent(avatarComponent)
        nameComponent.model.setText(bundle.name)
        addHeroComponent(nameComponent)
        pitchComponent.model.setTextAsHtml(bundle.pitch)
        addHeroComponent(pitchComponent)

        // Branch order matters: a paid plan on a device that cannot buy digital plans always gets
        // only the explanation texts, even if it is token-gated. The remaining cases are
        // token-gated, no plans, single or free plan, and two paid plans.
        if (!Network.intermediate(true).canPurchaseDigitalPlans() && selectedPlan.isPaid())
        {
            // The verb is "buy" for a one-time purchase and "subscribe" otherwise, lowercased
            // before it goes into the template.
            val string = resolveString(if (selectedPlan.isOneTimePurchase()) R.string.buy else R.string.subscribe).lowercase()
            TextComponent.create(resolveString(R.string.how_to_purchase_template, string), 2293792)
                .also { it.model.setThemeContext(bundle.associatedSpace)}
                .let(::addHeroComponent)
            // The condition is negated and the branches swapped, so this resolves to the same verb
            // as string.
            val alternateString = resolveString(if (!selectedPlan.isOneTimePurchase()) R.string.subscribe else R.string.buy).lowercase()
            TextComponent.create(resolveString(R.string.cant_make_purchases_android_template, alternateString), 3342336)
                .also { it.model.setThemeContext(bundle.associatedSpace)}
                .let(::addHeroComponent)
        }
        else if (selectedPlan.isTokenGated())
        {
            TextComponent.create(resolveString(R.string.token_required), 5308704)
                .also { it.model.setThemeContext(bundle.associatedSpace) }
                .let(::addHeroComponent)
            TextComponent.create(selectedPlan.buildPriceAmountWithIntervalText(), 1376288)
                .also { it.model.setThemeContext(bundle.associatedSpace)}
                .let(::addHeroComponent)

            // Lite mode shows the token text and price but no buy button.
            if (!isLiteVersion)
            {
                priceButtonsComponent = createButton(
                    PaymentUtils.getBuyButtonText(bundle, leftPlan),
                    MNConsumer { onBuyButtonClicked(it, leftPlan) })
                addHeroComponent(priceButtonsComponent)
            }
        }
        else if (!bundle.hasPlans())
        {
            // With no plans, a disabled button explains that purchase is not available on this
            // device.
            addHeroComponent(LegacyButtonComponent(LegacyButtonModel())
                .setStyle(134)
                .withBottomMarginRes(R.dimen.pixel_8dp)
                .let {
                    it.model.setTitle(R.string.not_available_purchase_device)
                        .markDisabled()
                    it
                })
        }
        else if (bundle.isSinglePlan() || selectedPlan.isNotPaid())
        {
            addHeroComponent(
                createPriceComponent(
                    PriceModel.createFromPlan(leftPlan).setFontWeight("heavy"),
                    MNConsumer { }))

            if (!isLiteVersion)
            {
                priceButtonsComponent = createButton(
                    PaymentUtils.getBuyButtonText(bundle, leftPlan),
                    MNConsumer { onBuyButtonClicked(it, leftPlan) })
                addHeroComponent(priceButtonsComponent)
            }
        }
        else
        {
            // Stays null without an annual discount, and animateTooltip treats null as a no-op.
            var annualDiscountTooltip : BaseComponent<*, *>? = null
            if (bundle.hasAnnualDiscount())
            {
                annualDiscountTooltip = TooltipComponent(TooltipModel.createPriceSave(bundle.annualDiscountPercent))
                // Added invisible, then expanded through animateTooltip once the split price row
                // finishes rendering.
                annualDiscountTooltip.model.invisible()
                addHeroComponent(annualDiscountTooltip)
            }

            addHeroComponent(HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
                .setLeftComponent(createPriceComponent(
                    PriceModel.createFromPlan(leftPlan).setFontWeight("heavy"),
                    MNConsumer { }
                ).withRightMarginRes(R.dimen.pixel_8dp))
                .setRightComponent(createPriceComponent(
                    PriceModel.createFromPlan(rightPlan).setFontWeight("heavy"),
                    MNConsumer { }
                ).withLeftMarginRes(R.dimen.pixel_8dp))
                .setOnRenderComplete { animateTooltip(annualDiscountTooltip) })

            if (!isLiteVersion)
            {
                // Two buttons side by side, each buying its own plan, so priceButtonsComponent
                // hides or shows both together.
                priceButtonsComponent = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
                .setLeftComponent(createButton(PaymentUtils.getBuyButtonText(bundle, leftPlan), MNConsumer { onBuyButtonClicked(it, leftPlan) }).withRightMarginRes(R.dimen.pixel_8dp))
                .setRightComponent(createButton(PaymentUtils.getBuyButtonText(bundle, rightPlan), MNConsumer { onBuyButtonClicked(it, rightPlan) }).withLeftMarginRes(R.dimen.pixel_8dp))
                addHeroComponent(priceButtonsComponent)
            }
        }

        // In lite mode the secondary button is never added.
        if (!isLiteVersion)
        {
            addHeroComponent(secondaryButton)
            if (shouldDisableBuy())
            {
                // An owned bundle inside this network hides the buy buttons and turns the
                // secondary button into the "already purchased" notice with style 600.
                togglePriceButtons(false)
                setSecondaryButton(R.string.already_purchased, 600)
            }
            else
            {
                // Otherwise the secondary button stays in the layout but is gone.
                secondaryButton.model.gone()
            }
        }
    }

    fun setSecondaryButton(@StringRes textResourceId: Int, style: Int = 202)
    {
        // Re-themes and retitles the shared secondaryButton; the default style 202 matches its
        // construction style.
        secondaryButton.model
            .setThemeContext(space)
            .setTitle(textResourceId)

        secondaryButton.setStyle(style)

        toggleSecondaryButton(true)
        // Marked dirty after the title, style and visibility changes.
        secondaryButton.model.markDirty()
    }

    fun shouldDisableBuy(): Boolean
    {
        // True only when a user is signed in, owns the bundle, and is not viewing it from another
        // network.
        return !isOutsideOfNetwork() && isAlreadyPurchased()
    }

    private fun animateTooltip(tooltipComponent: BaseComponent<*, *>?)
    {
        (tooltipComponent?.model as? TooltipModel)?.expandFully(true)
    }

    fun togglePriceButtons(show: Boolean)
    {
        // show false makes the component gone; this also works on the initial placeholder.
        priceButtonsComponent.model.toggleGone(!show)
    }

    fun toggleSecondaryButton(show: Boolean)
    {
        // show false makes the secondary button gone.
        secondaryButton.model.toggleGone(!show)
    }
}
