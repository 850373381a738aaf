/*
 * Builds a blocking popup for a space whose subscription has expired: a header, the space's avatar
 * and name, two explanatory texts, and footer buttons to choose a new plan, go back to the network
 * or contact support. create attaches the space argument, and onCreate turns off dismissal of the
 * surrounding full-screen dialog. onSetupComponents then lays out every component from that space.
 * Because dismissal is off and back presses are consumed, the user can leave the popup only
 * through one of the footer buttons.
 */
package com.syrino.android.features.payments.screens

import android.annotation.SuppressLint
import android.os.Bundle

import com.hannesdorfmann.fragmentargs.annotation.Arg
import com.syrino.android.R
import com.syrino.android.app.callbacks.OnBackInterceptListener
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment

import actions.SpaceResultHandler

import app.actions4.DispatchConsumer

@SuppressLint("WrongConstant")
class ExpiredSubscriptionPopup
  : FullComponentFragment(),
  DisableSpaceContext,
  OnBackInterceptListener {

  // Read throughout onSetupComponents, so it must be attached before setup runs; reading an unset
  // lateinit property throws.
  @Arg
  lateinit var space: FlexSpace

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The safe call makes this a no-op when no full-screen dialog instance exists.
    FullScreenContainerDialog.getInstance()?.enableDismiss(false)
  }

  override fun onSetupComponents() {
    val titleComponent = TitleComponent(TitleModel.createFor(this))
    titleComponent.model.apply {
      // The header keeps no primary left item, so the footer buttons are the only way out of the
      // popup.
      removePrimaryLeftItem()
      setTitle(R.string.expired_subscription)
      setCornerStyle(1)
      setColorStyle(0)
    }
    titleComponent.attachToFragment(this)

    addBodyComponent(AttributionComponent(AttributionModel()
      .setStyle(AttributionModel.Style.DETAIL_LIGHT_NO_MARGINS)
      .setImageUrl(space.lightAvatarUrl)
      .setTitleText(space.name)))

    addBodyComponent(DividerComponent.spaceDivider20dp())

    // Greets the signed-in user by first name, so User.current() must return a user when setup
    // runs.
    addBodyComponent(TextComponent.create(
      ContextResolver.getStringFormatted(this, R.string.trouble_with_subscription_template, User.current().firstName),
      3211552,
    ))

    addBodyComponent(DividerComponent.spaceDivider10dp())

    addBodyComponent(TextComponent.create(
      ContextResolver.getStringFormatted(this, R.string.choose_plan_for_access_template, space.name),
      3211520
    ))

    // Clicks go through a DispatchConsumer bound to this button and fragment, not through a lambda
    // like the other two buttons.
    val chooseNewPlanButton = LegacyButtonComponent.create(R.string.choose_new_plan, 105)
    (chooseNewPlanButton.model as LegacyButtonModel)
      .setThemeContext(space)
      .setOnClickHandler(DispatchConsumer(chooseNewPlanButton, this, 4))
    addFooterComponent(chooseNewPlanButton)

    // Leaves the space straight from this popup, without going through the plan flow.
    val backToNetworkButton = LegacyButtonComponent.create(R.string.back_to_network, 202)
    (backToNetworkButton.model as LegacyButtonModel)
      .setThemeContext(space)
      .setOnClickHandler { ImmediateSpaceCoordinator.exit(this@ExpiredSubscriptionPopup) }
    addFooterComponent(backToNetworkButton)

    addFooterComponent(LegacyButtonComponent
      .create(R.string.need_help_contact_support, 140)
      .setOnClickListener { SpaceResultHandler.openHelpPage() }
    )

    withBodyMarginsRes(R.dimen.pixel_16dp, R.dimen.pixel_16dp, R.dimen.pixel_16dp, R.dimen.pixel_0dp)
    withFooterMarginsRes(R.dimen.pixel_16dp, R.dimen.pixel_16dp, R.dimen.pixel_0dp, R.dimen.pixel_16dp)
  }

  // Marks this screen as popup navigation, as ExternalPlanAboutFragment also does.
  override fun isPopupNavigation(): Boolean {
    return true
  }

  // Consume back presses so the popup cannot be left without a choice.
  override fun onBackPressed(): Boolean {
    return true
  }

  companion object {

    /**
     * The map key must match the name of the space property so that the argument ends up in it.
     */
    @JvmStatic
    fun create(flexSpace: FlexSpace): ExpiredSubscriptionPopup {
      val fragment = ExpiredSubscriptionPopup()
      HackUtil.attachFragmentArgs(fragment, mapOf("space" to flexSpace))
      return fragment
    }

  }
}
