/*
 * A single-argument callback with eight numbered cases plus a default. Each case casts context and
 * callback to the types it needs and then acts on x. The cases forward errors, register a push
 * token, update a draft, page lists and refresh a feed. Both constructors fill the same three
 * fields and differ only in parameter order and in the second argument's type. No field changes
 * after construction.
 */
package app.callbacks6

import app.actions4.ResultConsumerAdapter
import app.content.callbacks.CardActions
import app.dispatch4.DispatchAction
import app.fragments.actions.CallbackConsumer
import com.google.firebase.iid.InstanceIdResult
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.features.onboarding.screens.searchnetwork.NetworksLoader
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.dialogs.SmallDialogFragment
import timber.log.Timber
import java.io.Serializable

class MultiCaseConsumer2 : MNConsumer<Any?>, Serializable {
    /**
     * Selects the branch in acceptThrows; every value above 7 falls to the default.
     */
    val caseIndex: Int
    val context: Any
    val callback: Any

    /**
     * Overload resolution picks this constructor whenever the second argument is statically an
     * MNConsumer, since it is more specific than the Any/Any one.
     */
    constructor(context: Any, callback: MNConsumer<*>, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.context = context
        this.callback = callback
    }

    // Takes the callback-side object first, then the context
    constructor(callback: Any, context: Any, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.callback = callback
        this.context = context
    }

    override fun acceptThrows(x: Any?) {
        when (caseIndex) {
            0 -> {
                val userError = x as CommandError
                Timber.w("Payment Resolution Failed: User Fetch Failed: ${userError.message}")
                // As in the other error cases, the captured context error is forwarded and x
                // serves only for the log.
                MNCallback.safeInvoke(callback as MNConsumer<CommandError>, context as CommandError)
            }
            1 -> (context as MNAction).run {
                val tokenResult = x as InstanceIdResult
                val token = tokenResult.token
                // The token is sent with context as the success action and callback as the error
                // consumer.
                RegistrationIntentService.updateFCMInstallation(token, this, callback as MNConsumer<CommandError>)
            }
            2 -> (context as AboutFlexSpaceFragment).run {
                // NetworkPresenter.getSpaceAllMembers hands on the page's items, already unwrapped.
                (callback as MNConsumer<List<*>>).accept(x as List<*>)
            }
            // Case 3 records an uploaded asset on a draft. It resets the image file, discard flag
            // and embedded link. The asset then goes into the video slot if a video was pending,
            // otherwise into the image slot.
            3 -> (callback as BaseDraft).run {
                val onSuccess = context as MNAction
                val assetData = x as AssetData
                // Read before the resets below, so the slot choice does not depend on them.
                val hadVideo = hasPendingVideoAsset
                pendingImageFile = FileInfo.empty
                isUploadDiscarded = false
                pendingEmbeddedLink = EmbeddedLinkData()
                if (hadVideo) {
                    pendingVideoAsset = assetData
                } else {
                    pendingImageAsset = assetData
                }
                // The success action runs before the dirty flow updates, and isDirty is read only
                // after every field above is set.
                MNCallback.safeInvoke(onSuccess)
                _isDirtyFlow.value = isDirty
            }
            4 -> (callback as LinkModel).run {
                val eventInfoComposite = context as EventInfoComposite
                // A previous instance is fetched only when the link is not busy and the event has
                // one; while busy, nothing happens.
                if (!isBusy && eventInfoComposite.event.hasPreviousInstance) {
                    spinnerAlignmentStyle = 0
                    markBusy()
                    // Both callbacks are built from the same link and composite, with case indexes
                    // 1 and 2.
                    eventInfoComposite.event.fetchPreviousInstance(FragmentNavigator.getCurrentFragment(), CardActions(this, eventInfoComposite, 1), ResultConsumerAdapter(eventInfoComposite, this, 2))
                }
            }

            5 -> (callback as RecyclerComponent).run {
                val comp = context as FeedComposite
                // The refresh indicator is switched on through the composite's recycler only if
                // this component isn't already refreshing; forceRefresh runs either way.
                if (!isRecyclerRefreshing) {
                    comp.recyclerComponent.toggleRecyclerRefreshing(true)
                }
                val adapter = comp.componentAdapter
                adapter.forceRefresh(DispatchAction(comp, 3), CallbackConsumer(comp, 5))
            }

            6 -> {
                // Appending the fetched page is delegated to NetworksLoader along with the count
                // consumer.
                NetworksLoader.appendNetworks(context as NetworksLoader, callback as MNConsumer<Int>, x as ListData<NetworkData>)
            }

            7 -> {
                (context as SettingsPurchasesListFragment).run {
                    val subscriptions = x as ListData<PurchasedBundleTinyData>
                    // True only when totalCountAfter is positive; a value of 0 marks the list
                    // complete.
                    this.hasMoreItems = subscriptions.totalCountAfter > 0
                    // Each item is wrapped in a SettingsPurchase, keeping order, before it reaches
                    // the callback.
                    val items: List<PurchasedBundleTinyData> = subscriptions.items
                    (callback as MNConsumer<List<SettingsPurchase>>).accept(items.map { SettingsPurchase(it) })
                }
            }
            else -> {
                (context as ActionWithTitle).run {
                    val dialog = callback as SmallDialogFragment
                    // The action runs first; the dialog's host is dismissed afterward only when
                    // isAutoDismiss is set.
                    action.run()
                    if (isAutoDismiss) {
                        dialog.containerHost.dismissHost()
                    }
                }

            }
        }
    }
}
