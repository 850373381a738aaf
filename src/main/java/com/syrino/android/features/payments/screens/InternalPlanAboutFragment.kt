/*
 * Builds the plan detail popup for a bundle by stacking cards onto the base about-plan screen, in
 * the order they appear on screen. The "what you will get" card is one container holding a
 * heading, up to six product rows, an optional see-more row and, when the plan can be bought, a
 * price row, with line flags set by which of these follow. canPurchasePlan gates the price row and
 * the price breakdown. Whether the bundle holds a single product decides the description source,
 * the about card and the closing carousel.
 */
package com.syrino.android.features.payments.screens

import app.callbacks.DispatchConsumer
import app.callbacks.MultiCallback
import app.dispatch.ActionDispatch
import app.dispatch7.TaggedConsumer
import app.payments.lambdas.MemberActionRunnable
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.extensions.asFlexSpace
import com.syrino.android.features.content.shared.ProductListItemComponent
import com.syrino.android.features.content.shared.ProductListItemModel
import com.syrino.android.features.content.shared.ProductListItemPriceComponent
import com.syrino.android.features.content.shared.ProductListItemPriceModel
import com.syrino.android.features.content.shared.ProductListItemSeeMoreComponent
import com.syrino.android.features.content.shared.ProductListItemSeeMoreModel
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.TextComponent

class InternalPlanAboutFragment : BaseAboutPlanFragment<InternalPlanAboutFragment>() {

    /**
     * When true, the secondary action scrolls to the bottom instead of running the base behaviour;
     * it starts false.
     */
    var scrolledToBottom = false

    /**
     * Either condition is enough, so a plan that is not paid stays purchasable even on a network
     * that blocks digital plan purchases.
     */
    val canPurchasePlan
        get() = Network.current().canPurchaseDigitalPlans() || selectedPlan.isNotPaid

    companion object {
        @JvmStatic
        fun create(
            bundle: BundleData,
            scrolledToBottom: Boolean = false
        ): InternalPlanAboutFragment {
            val fragment = InternalPlanAboutFragment()
            HackUtil.attachFragmentArgs(
                fragment,
                mapOf(
                    "bundle" to bundle,
                    "scrolled_to_bottom" to scrolledToBottom
                )
            )
            return fragment
        }
    }

    override fun onSecondaryActionClicked() {
        // Already purchased plans ignore the secondary action, even when scrolledToBottom is set.
        if (isAlreadyPurchased()) return

        if (scrolledToBottom) {
            scrollToBottom()
            return
        }

        super.onSecondaryActionClicked()
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        addImageBox(bundle.headerImageUrl, bundle.headerVideo)

        val whatYouWillGetContainer = ContainerComponent(ContainerModel())
        whatYouWillGetContainer.model.setClipComponents(false)
        whatYouWillGetContainer.withDefaultHorizontalPadding()

        addCardedComponent(
            R.string.what_you_will_get,
            whatYouWillGetContainer
        )

        // At most 6 products are listed; any beyond that are reached through "see more"
        val hasHiddenItems = bundle.totalProductCount > 6

        whatYouWillGetContainer.addChild(TextComponent.create(R.string.access_to, 4260641)
            .withBottomMarginRes(R.dimen.pixel_16dp))

        val products = bundle.products
        val visibleProducts = if (products.isEmpty()) {
            emptyList()
        } else {
            // Rows are taken from the start of products up to the smaller of productCount and six:
            // a productCount of 9 lists rows 0 to 5, and 3 lists all three. subList needs
            // productCount not to exceed the size of products.
            products.subList(0, minOf(bundle.productCount, 6))
        }
        visibleProducts.forEachIndexed { index, product ->
            val isLastItem = index == visibleProducts.lastIndex
            val model = ProductListItemModel.fromSpace(product).apply {
                // The last row loses its line only when nothing follows it in the container,
                // meaning no see-more row and no price row.
                if (isLastItem && !canPurchasePlan && !hasHiddenItems) hideLine()
                setOnClickHandler {
                    FragmentNavigator.showSpace(product)
                }
            }
            whatYouWillGetContainer.addChild(ProductListItemComponent(model))
        }
        // This test uses totalProductCount while the rows above use productCount, so a total of 8
        // adds the see-more row under the 6 listed rows.
        if (hasHiddenItems) {
            val seeMoreModel = ProductListItemSeeMoreModel()
                .setSpace(space)
                .apply {
                    setOnClickHandler(TaggedConsumer(this@InternalPlanAboutFragment, 11))
                }
            whatYouWillGetContainer.addChild(ProductListItemSeeMoreComponent(seeMoreModel))
        }

        // The price row goes at the end of the same container, below the products
        if (canPurchasePlan) {
            // The divider flag follows hasHiddenItems, so it is set only when the see-more row
            // sits directly above the price row.
            val priceModel = ProductListItemPriceModel.fromBundle(
                viewContext,
                bundle
            ).setShowLineDivider(hasHiddenItems)

            whatYouWillGetContainer.addChild(ProductListItemPriceComponent(priceModel))
        }

        val hosts = ContextResolver.getString(this, R.string.hosts)
        addPresenceMembersCard(
            hosts,
            space.hostCount,
            true,
            MultiCallback(this, 11),
            MemberActionRunnable(hosts, this, 0)
        )

        // Single-product bundles take their description from the space and also get the about card
        // below. Other bundles use the bundle's own description.
        if (bundle.isSingleProductBundle) {
            addDescriptionCard(R.string.description, space)
        } else {
            addDescriptionCard(R.string.description, bundle)
        }

        if (bundle.isSingleProductBundle) {
            addAboutCard(false, 0, 1, 2, 3)
        }
        val flexSpace = space.asFlexSpace()
        // asFlexSpace can return null, so the table of contents appears only for a flex space that
        // has a course.
        if (flexSpace != null && flexSpace.hasCourse) {
            addTableOfContentsCard(flexSpace)
        }

        addBenefits(bundle.benefits)

        // This is the same test as canPurchasePlan, so the breakdown appears exactly when the
        // price row was added above.
        if (Network.current().canPurchaseDigitalPlans() || selectedPlan.isNotPaid) {
            addPriceBreakdown(bundle, selectedPlan)
        }

        // Single-product bundles end with a carousel of other plans, while other bundles end with
        // plain bottom spacing.
        if (bundle.isSingleProductBundle) {
            addBottomBundleCarouselCard(
                R.string.or_buy_following_plans,
                DispatchConsumer(this, 8),
                ActionDispatch(this, 10)
            )
        } else {
            addBottomSpacer()
        }
    }

    override fun isPopupNavigation(): Boolean = true
}
