/*
 * Builds the plans-and-purchases settings screen. It shows a dark spinner placeholder and requests
 * the payments summary. addPurchasedBundleButton adds one navigation button per purchased bundle,
 * and each button opens that bundle's detail.
 */
package com.syrino.android.features.settings.fragments

import app.callbacks.DispatchConsumer2
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.utils.DialogHelper

class SettingsPurchasesFragment : BaseSettingsFragment<SettingsPurchasesFragment>() {

  fun addPurchasedBundleButton(data: PurchasedBundleTinyData) {
    // Copied into a new mutable list so the network avatar can be put first without changing the
    // data's own list.
    val avatarUrls = data.avatarUrls.toMutableList()

    if (data.external) {
      val mnAvatarUrl = Network.current().lightAvatarUrl

      // External purchases show the current network's avatar first
      avatarUrls.add(0, mnAvatarUrl)
    }

    // Past-due purchases carry the settings past-due badge; all others get no badge.
    val dangerBadge = if (data.isPastDue) BadgeModel.createSettingsPastDueBadge() else null

    // The title may wrap to two lines, and the model is marked dirty after that change.
    val component = addButton(data.name, avatarUrls, dangerBadge) { FragmentNavigator.showPurchasedBundle(data) }
    (component.model as NavigationButtonModel).titleMaxLines = 2
    component.model.markDirty()
  }

  override fun onSetupComponents() {
    super.onSetupComponents()

    setTitle(R.string.plans_and_purchases)

    addBodyComponent(PlaceholderComponent.darkSpinnerPlaceholder())

    // The summary goes to a DispatchConsumer2 bound to this fragment, and a failed request shows
    // an error dialog instead.
    NetworkPresenter.getPaymentsSummary(this, DispatchConsumer2(this, 13), { error -> DialogHelper.showErrorDialog(error) })
  }

  companion object
}
