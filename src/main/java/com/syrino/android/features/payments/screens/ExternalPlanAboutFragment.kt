/*
 * Shows the details of a purchasable bundle: a header image, a card listing the network and up to
 * six included products, the price, then hosts, description, about and benefits cards and an
 * optional price breakdown. The factories attach the bundle plus either a scrolled-to-bottom flag
 * or a lite flag, and onSetupComponents builds everything from those arguments after the base
 * setup. Whether the price parts appear depends on one repeated condition: digital plans can be
 * purchased on the network, or the selected plan is not paid. Buying stores the choice for
 * onboarding and closes the dialogs, while the secondary action returns a sign-out or
 * alternate-user result.
 */
package com.syrino.android.features.payments.screens

import app.billing.TaggedConsumer
import app.dispatch.MultiplexAction
import app.dispatch.SwitchConsumer
import android.content.Intent

import com.syrino.android.R
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.content.shared.ProductListItemComponent
import com.syrino.android.features.content.shared.ProductListItemModel
import com.syrino.android.features.content.shared.ProductListItemPriceComponent
import com.syrino.android.features.content.shared.ProductListItemPriceModel
import com.syrino.android.features.content.shared.ProductListItemSeeMoreComponent
import com.syrino.android.features.content.shared.ProductListItemSeeMoreModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog

import kotlin.math.min

class ExternalPlanAboutFragment : BaseAboutPlanFragment<ExternalPlanAboutFragment>() {

  companion object {
    @JvmStatic
    fun create(bundle: BundleData, scrolledToBottom: Boolean = false): ExternalPlanAboutFragment {
      val fragment = ExternalPlanAboutFragment()
      HackUtil.attachFragmentArgs(fragment, mapOf("bundle" to bundle, "scrolled_to_bottom" to scrolledToBottom))
      return fragment
    }

    /**
     * Same as create, but it sets the lite argument instead of scrolled_to_bottom.
     */
    @JvmStatic
    fun createLite(bundle: BundleData): ExternalPlanAboutFragment {
      val fragment = ExternalPlanAboutFragment()
      HackUtil.attachFragmentArgs(fragment, mapOf("bundle" to bundle, "lite" to true))
      return fragment
    }
  }

  override fun isPopupNavigation(): Boolean = true

  override fun onSetupComponents() {
    super.onSetupComponents()

    if (!AppSession.isLoggedIn()) {
      // Only logged-out users get the already-a-member button, yet onSecondaryActionClicked still
      // handles both login states.
      setSecondaryButton(R.string.already_a_member, 202)
    }

    addImageBox(bundle.headerImageUrl, bundle.headerVideo)

    val whatYouWillGetCard = ContainerComponent(ContainerModel())
    whatYouWillGetCard.model.setClipComponents(false)
    whatYouWillGetCard.withDefaultHorizontalPadding()
    addCardedComponent(R.string.what_you_will_get, whatYouWillGetCard)

    val network = Network.intermediate(true)

    whatYouWillGetCard.addChild(TextComponent.create(R.string.membership_to, 4260641)
      .withBottomMarginRes(R.dimen.pixel_16dp))
    // The network item's divider shows only when the bundle is single-product and the same
    // condition that adds the price item holds, for example a single-product bundle with an unpaid
    // plan.
    val networkItemModel = ProductListItemModel.fromSpace(network)
      .toggleLine(bundle.isSingleProductBundle &&
        (Network.intermediate(true).canPurchaseDigitalPlans() || selectedPlan.isNotPaid))
      .setOnClickHandler { BundleRelay.getInstance().showExternalSpace(this@ExternalPlanAboutFragment, network) }
    whatYouWillGetCard.addChild(ProductListItemComponent(networkItemModel))

    // Stays false unless the bundle is multi-product, so in that case the price item gets no
    // divider line.
    var canSeeMoreProducts = false
    if (bundle.isMultiProductBundle) {
      // At most six products are listed; the rest are reached through the "see more" item.
      canSeeMoreProducts = bundle.totalProductCount > 6

      whatYouWillGetCard.addChild(TextComponent.create(R.string.access_to, 4260641)
        .withTopMarginRes(R.dimen.pixel_16dp)
        .withBottomMarginRes(R.dimen.pixel_16dp))

      // Lists at most six products: productCount 9 gives indices 0 to 5, and productCount 3 gives
      // all three. The see-more decision uses totalProductCount instead.
      val firstProductsSubList = bundle.products.subList(0, min(bundle.productCount, 6))
      firstProductsSubList.forEachIndexed { index, space ->
        val isLastProduct = index == firstProductsSubList.lastIndex
        val productItemModel = ProductListItemModel.fromSpace(space)
        // The last listed product drops its divider when digital plans cannot be purchased, the
        // plan is paid and no see-more item is added.
        if (isLastProduct && !Network.intermediate(true).canPurchaseDigitalPlans() && selectedPlan.isPaid && !canSeeMoreProducts) {
          productItemModel.hideLine()
        }
        productItemModel.setOnClickHandler {
          BundleRelay.getInstance().showExternalSpace(space)
        }
        whatYouWillGetCard.addChild(ProductListItemComponent(productItemModel))
      }

      // Clicks on the see-more item are routed back to this fragment through a TaggedConsumer.
      if (canSeeMoreProducts) {
        val seeMoreModel = ProductListItemSeeMoreModel()
          .setSpace(space)
          .setOnClickHandler(TaggedConsumer(this, 18))
        whatYouWillGetCard.addChild(ProductListItemSeeMoreComponent(seeMoreModel))
      }
    }

    if (Network.intermediate(true).canPurchaseDigitalPlans() || selectedPlan.isNotPaid) {
      // The price item shows its divider only when the see-more item was added before it.
      val priceModel = ProductListItemPriceModel.fromBundle(viewContext, bundle)
        .setShowLineDivider(canSeeMoreProducts)
      whatYouWillGetCard.addChild(ProductListItemPriceComponent(priceModel))
    }

    addPresenceMembersCard(R.string.hosts, space.hostCount, true,
      SwitchConsumer(this, 11), MultiplexAction(this, 9))

    addDescriptionCard(R.string.description, space)

    addAboutCard(false, 0, 1, 2, 3)

    addBenefits(bundle.benefits)

    // The breakdown uses the same price condition and additionally requires isLiteVersion to be
    // false.
    if (!isLiteVersion && (Network.intermediate(true).canPurchaseDigitalPlans() || selectedPlan.isNotPaid)) {
      addPriceBreakdown(bundle, selectedPlan)
    }

    addBottomSpacer()
  }

  override fun onBuyButtonClicked(model: BaseComponentModel<*>, plan: PlanData) {
    // The bundle and plan are stored for onboarding before the dialogs close and the success
    // result is set.
    Onboarding.userCredentials.setBundleAndPlan(bundle, plan)
    FullScreenContainerDialog.dismissIfShowing()
    LoadingDialog.close()
    // This return intent tells the container host that a plan was chosen.
    containerHost.setReturnIntent(Intent().putExtra("Key::choose_plan_success", true))
    setCanNavigate(true)
  }

  override fun onSecondaryActionClicked() {
    if (AppSession.isLoggedIn()) {
      // The result key depends on login state: logged-in users get a sign-out result, and everyone
      // else gets an alternate-user result.
      FragmentNavigator.setReturnIntent(Intent().putExtra("Key::sign_out_user", true))
    } else {
      FragmentNavigator.setReturnIntent(Intent().putExtra("Key::alternate_user", true))
    }

    // Dismissal is re-enabled first because a screen such as ExpiredSubscriptionPopup may have
    // turned it off before dismissIfShowing runs.
    FullScreenContainerDialog.getInstance()?.enableDismiss(true)
    FullScreenContainerDialog.dismissIfShowing()
  }
}
