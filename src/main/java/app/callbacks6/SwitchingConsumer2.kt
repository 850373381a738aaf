/*
 * Hands a finished asynchronous result to one of several follow-ups, chosen by caseIndex. The
 * primary and secondary fields hold the stored context, and t is the delivered value. Each index
 * casts all three to fixed types, so the creator must pair the index with matching objects or the
 * cast throws. Several cases start further network calls whose replies go to other multi-case
 * wrappers.
 */
package app.callbacks6

import com.syrino.android.data.json.EventInstanceData
import androidx.viewbinding.ViewBinding
import app.content.callbacks.DeferredActions
import com.google.gson.JsonElement
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.OnboardingData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.SelectableCategory
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.features.onboarding.data.NetworkRegistration
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment
import com.syrino.android.features.settings.fragments.SettingsCancelFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.mb.R
import actions.TaggedDispatchConsumer
import app.dispatch4.ConsumerBridge
import app.consumers.ActionTimberConsumer as ConsumerDispatchAction
import callbacks.ActionTask
import timber.log.Timber
import java.io.Serializable

// Runs one of several callbacks, chosen by caseIndex.
class SwitchingConsumer2(
  @JvmField val primary: Any?,
  @JvmField val secondary: Any?,
  @JvmField val caseIndex: Int
) : MNConsumer<Any?>, Serializable {

  // Same as the primary constructor with the first two arguments swapped.
  constructor(secondary: Any?, primary: Any?, caseIndex: Int, marker: Any?) : this(primary, secondary, caseIndex)

  override fun accept(t: Any?) = ConsumerBridge.acceptSafely(this, t)
  override fun acceptThrows(t: Any?) {
    when (caseIndex) {
      0 -> {
        // Refresh User Action
        val refreshUserAction = primary as MNAction
        val onComplete = secondary as MNConsumer<Any?>
        val result = t as AppSessionResult
        // The user refresh runs only after a successful network refresh. On failure, onComplete
        // receives the same result object, so the caller sees the original failure.
        if (result.isSuccess) {
          refreshUserAction.run()
        } else {
          Timber.w("Failed to refresh network. Not attempting user refresh.")
          MNCallback.safeInvoke(onComplete, result)
        }
      }
      1 -> {
        Person.onUpcomingEventsFetched(secondary as Person, primary as MNAction, t as ListData<EventInstanceData>)
      }
      2 -> {
        // AboutFlexSpaceFragment
        val fragment = primary as AboutFlexSpaceFragment
        val queryOptions = secondary as MemberQueryOptions
        val callback = t as MNConsumer<Any?>
        // Requests the space's members with the literal arguments 1 and 10 and the query options.
        // Replies go to MultiCaseConsumer2 and TaggedDispatchConsumer, both built as case 2 with
        // the fragment and the delivered callback.
        NetworkPresenter.getSpaceAllMembers(
          fragment,
          fragment.space.id,
          1,
          10,
          null,
          queryOptions,
          null,
          null,
          MultiCaseConsumer2(fragment, callback, 2),
          TaggedDispatchConsumer(fragment, callback, 2)
        )
      }
      3 -> {
        val registration = secondary as NetworkRegistration
        val onComplete = primary as MNAction
        val data = t as OnboardingData
        // Clearing first makes the list match the onboarding data exactly, so a repeated delivery
        // adds no duplicates. onComplete runs only after the list has been rebuilt.
        registration.categories.clear()
        data.creatorCategories.forEach { registration.categories.add(SelectableCategory(it)) }
        MNCallback.safeInvoke(onComplete)
      }
      4 -> {
        val callback = secondary as MNConsumer<Any?>
        val fragment = primary as InternalPlanAboutFragment
        val planData = t as ListData<*>
        // The callback gets the items even when the list is empty, but the secondary button
        // changes only for a non-empty list.
        callback.accept(planData.items)
        if (planData.items.isNotEmpty()) {
          if (fragment.isAlreadyPurchased()) fragment.setSecondaryButton(R.string.already_purchased, 600)
          else {
            fragment.setSecondaryButton(R.string.more_purchase_options)
            fragment.scrolledToBottom = true
          }
        }
      }
      5 -> {
        val fragment = primary as SettingsCancelFragment
        val bundle = secondary as PurchasedBundleData
        val model = t as LegacyButtonModel
        // The button is marked busy before the cancel request starts. onFinished, an ActionTask
        // case 4 on the same model, is shared by two paths: success runs DeferredActions case 1,
        // and the error path uses ActionTimberConsumer case 3.
        model.markBusy()
        val onFinished = ActionTask(model, 4)
        NetworkPresenter.cancelBundle(fragment, bundle.id,
          MNConsumer<JsonElement> { DeferredActions(bundle, fragment, onFinished, 1).run() },
          ConsumerDispatchAction(onFinished, 3))
      }
      6 -> {
        val model = primary as LegacyButtonModel
        val popup = secondary as StrictPrivacyPopup
        val isSuccess = t as Boolean
        // The button is reset and consent is unchecked whatever the outcome. Only true enables
        // dismissal and dismisses, which needs containerHost to be an MBDialog.
        model.markIdle()
        popup.consentChecked = false
        if (isSuccess) {
          (popup.containerHost as MBDialog).enableDismiss(true)
          (popup.containerHost as MBDialog).dismiss()
        }
      }
      else -> {
        // For any index not listed, true replaces the binding with a new one built by bind, and
        // false keeps the current binding.
        val viewBinding = primary as AutoComponentViewBinding<*, ViewBinding>
        val bind = secondary as () -> ViewBinding
        if (t as Boolean) viewBinding.binding = bind.invoke()
      }
    }
  }
}
