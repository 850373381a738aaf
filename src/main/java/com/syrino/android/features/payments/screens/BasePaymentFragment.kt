/*
 * Shared base for payment screens: it reads the bundle and selected plan from fragment arguments,
 * builds a title header at construction, and attaches that header with a white background when
 * components are set up. The bundle is re-read from the arguments on every access, while
 * selectedPlan is cached in a field that subclasses and callers can reassign.
 */
package com.syrino.android.features.payments.screens

import android.os.Bundle

import androidx.annotation.StringRes

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Base class for payment fragments.
 *
 * Provides shared argument handling, title setup, and background configuration.
 */
abstract class BasePaymentFragment<T : BasePaymentFragment<T>> : FullComponentFragment() {

  companion object {
    const val ARGUMENT_BUNDLE = "bundle"
    const val ARGUMENT_PLAN = "plan"
  }

  protected val titleComponent: TitleComponent =
    TitleComponent(TitleModel.createFor(this)
      .setCornerStyle(1)
      .setColorStyle(0))

  /**
   * Falls back to an empty BundleData when the argument is absent, so callers never receive null.
   */
  val bundle: BundleData
    get() = getArgumentSafe(ARGUMENT_BUNDLE, BundleData())

  var selectedPlan: PlanData = getArgumentSafe(ARGUMENT_PLAN, PlanData())

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The factories attach arguments after construction, so the value read by the field
    // initializer is replaced here with the attached plan.
    selectedPlan = getArgumentSafe(ARGUMENT_PLAN, PlanData())
  }

  override fun onSetupComponents() {
    titleComponent.attachToFragment(this)
    setBackgroundColorRes(R.color.white)
  }

  fun setTitle(title: MNString) {
    titleComponent.model.setTitle(title).markDirty()
  }

  fun setTitle(title: String) {
    titleComponent.model.setTitle(title).markDirty()
  }

  fun setTitle(@StringRes stringId: Int) {
    this.setTitle(resolveString(stringId))
  }
}
