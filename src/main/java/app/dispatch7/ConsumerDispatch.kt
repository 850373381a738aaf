/*
 * Routes asynchronous results to the screens and models that asked for them. Each instance pairs
 * an owner with a handler, and its opcode decides how an incoming input updates the owner and what
 * is passed on. Every branch casts owner, handler and input to the types it expects, so a mismatch
 * throws ClassCastException from acceptThrows. Most branches write the input into the owner before
 * calling the handler, so the handler reads the updated state. Opcodes 0 through 7 have their own
 * branches, and any other value is treated as the purchases list case.
 */
package app.dispatch7

import app.feature.helpers.refreshState
import app.feature.helpers.reload
import app.runnables2.RefreshRunnable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.FlexSpaceFeedImpl
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.models.Event
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.events.screens.EventsList
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.onboarding.models.MembershipStatus
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessStatusData
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import com.syrino.android.features.profile.screens.SearchLocationFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import timber.log.Timber
import java.io.Serializable

/**
 * Serializing an instance serializes owner and handler too, so both must be null or of
 * serializable classes.
 */
class ConsumerDispatch(val owner: Any?, val handler: Any?, val opcode: Int) : MNConsumer<Any?>, Serializable {
    @Suppress("UNCHECKED_CAST")
    @Throws(Exception::class)
    override fun acceptThrows(input: Any?) {
        when (opcode) {
            0 -> {
                var feed = owner as FlexSpaceFeedImpl
                var listener = handler as MNConsumer<Any?>
                var feedCards = input as List<FeedCard>
                val spaceId = feed.parentId
                // Only ids up to the configured cap are recorded. With a cap of 20 and 50 cards,
                // the ids of cards 0 to 19 are kept; with fewer cards than the cap, all ids are
                // kept.
                val feedIds = feedCards.take(AppConfig.getLastSeenFeedIdsCap()).map { it.id }
                IndicatorsRepository.updateFeedIndicator(spaceId, lastSeenFeedIds = feedIds)
                // The listener still receives the full, untrimmed card list, and only after the
                // indicator update.
                listener.accept(feedCards)
                return
            }
            1 -> {
                var event = owner as Event
                var invocationCallback = handler as MNAction
                var instance = input as EventInstanceData
                // The event's data is rebuilt from the instance before the callback runs.
                event.setData(EventData.createFromInstance(instance))
                invocationCallback.run()
                return
            }
            2 -> {
                val fragment = owner as BaseConversationDetailFragment
                val adapter = handler as ComponentAdapter<*>
                val index = input as Int
                // The first result scrolls to index + 3 and calls onInitialScroll. The flag is
                // cleared here, so every later result takes the other path.
                if (fragment.isInitialLoad) {
                    fragment.isInitialLoad = false
                    fragment.recyclerComponent.recycler.scrollToPosition(index + 3)
                    fragment.onInitialScroll(fragment)
                } else {
                    val recycler = fragment.recyclerComponent.recycler
                    val layoutManager = fragment.recyclerComponent.recycler.layoutManager
                    // Later results are offset by the number of views the layout manager currently
                    // holds. For example, index 40 with 10 attached children scrolls to 48. With
                    // no layout manager, the offset is -2.
                    recycler.scrollToPosition(index + (layoutManager?.childCount ?: 0) - 2)
                }
                // This is posted to the recycler's message queue, so the refresh runs after the
                // scroll call above rather than inside it.
                fragment.recyclerComponent.recycler.post(RefreshRunnable(adapter, 3))
                return
            }
            3 -> {
                val fragment = owner as ConversationListFragment
                val fadeHeaderModel = handler as TitleModel?
                val iconGutterModel = input as IconGutterModel
                // Edit mode is set before the header changes. A null header model makes !! throw
                // after editMode is already true.
                fragment.editMode = true
                fadeHeaderModel!!.toggleSecondaryRightInvisible()
                return
            }
            4 -> {
                var list = owner as EventsList
                var callback = handler as MNConsumer<Any?>
                var listData = input as ListData<*>
                // Only an upcoming list with no body items refreshes and reloads its space's event
                // feature; every other case skips this.
                if (list.listType == "upcoming" && list.getBodyItemsCount() == 0) {
                    val eventFeature = OwnableSpace.get(list.space.id).eventFeature
                    eventFeature.refreshState()
                    eventFeature.reload()
                }
                // An empty page marks the end of paging, and any items keep paging going.
                list.hasMore = listData.isNotEmpty()
                MNCallback.safeInvoke(callback, listData.items)
                return
            }
            5 -> {
                var status = owner as MembershipStatus
                var consumer = handler as MNConsumer<Any?>
                var problemData = input as RequestAccessStatusData
                Timber.d("Recomputing Problem...")
                status.requestAccessStatus = problemData
                // The problem is recomputed from the new access status before the consumer reads
                // it.
                status.computeProblem()
                consumer.accept(status.problem)
                return
            }
            6 -> {
                var paymentConfirmFragment = owner as PaymentConfirmFragment
                var invocationCallback = handler as MNAction?
                var customerData = input as CustomerData
                paymentConfirmFragment.customer = customerData
                // The customer is stored first so the callback can see it. A null callback throws
                // after the store has already happened.
                invocationCallback!!.run()
                return
            }
            7 -> {
                var searchLocationFragment = owner as SearchLocationFragment
                var searchTerm = handler as String?
                var commandError = input as CommandError
                Timber.e("Failed to fetch Location List: %s", commandError.message)
                // Only a failure for the term still shown in the text box clears the requesting
                // state. A failure for any other term is logged and otherwise ignored.
                if (searchLocationFragment.mEditText.trimmedText == searchTerm) {
                    searchLocationFragment.mRequesting = false
                    searchLocationFragment.updateEmptyState()
                    return
                }
                return
            }
            else -> {
                var settingsPurchasesListFragment = owner as SettingsPurchasesListFragment
                var consumer = handler as MNConsumer<Any?>
                var listData = input as ListData<*>
                // More pages exist only when totalCountAfter is above zero. For example, 12 gives
                // true and 0 gives false.
                settingsPurchasesListFragment.hasMoreItems = if (listData.totalCountAfter > 0) true else false
                var items = listData.items
                // The list is presized to the item count. Each item must be a
                // PurchasedBundleTinyData and is wrapped in order, so 3 items become 3
                // SettingsPurchase entries.
                var data = ArrayList<SettingsPurchase>(items.size)
                var iterator = items.iterator()
                while (iterator.hasNext()) {
                    var bundledPurchasesData = iterator.next() as PurchasedBundleTinyData
                    data.add(SettingsPurchase(bundledPurchasesData))
                }
                // The consumer receives the wrapped purchases, not the raw items.
                consumer.accept(data)
                return
            }
        }
    }
}
