/*
 * Implements MNConsumer as one Serializable class whose form picks one of eleven bodies, each
 * casting proxy, value and the received result to the types it needs. The bodies cover app
 * start-up after configuration loads, flex-space setup, access-token checks, opening a
 * conversation, cheer results and post saving. They also cover list refresh, purchase lists,
 * address updates, wallet clicks and HTML link clicks. Several bodies forward their outcome to a
 * callback held in value, sometimes wrapped in another consumer. A cast that does not match the
 * form throws ClassCastException.
 */
package app.callbacks6

import androidx.lifecycle.lifecycleScope
import app.consumers5.SwitchConsumer
import app.dispatch.DeepLinkTask
import app.fragments.actions.ActionResultConsumer
import app.fragments.actions.FragmentActionRunner
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.app.analytics.ImpressionsTracker
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppConfigResult
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.utils.ZoomHandler
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MobileAccessToken
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.features.chat.component.ConversationListItemModel
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.chat.fragments.OpenConversationAction
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceCollectionFragment
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.features.settings.fragments.billing.UpdateAddressFragment
import com.syrino.android.features.web3.components.WalletListItemModel
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.HtmlBlocksComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.screens.PlaceholderFragment
import com.syrino.mb.R
import kotlinx.coroutines.launch
import org.jsoup.nodes.Element
import timber.log.Timber
import java.io.Serializable

// Shared consumer wrapper; form selects which callback body runs.
class ResultConsumer(
    val proxy: Any?,
    val value: Any?,
    val form: Int
) : MNConsumer<Any?>, Serializable {

    /**
     * This secondary constructor builds form 2 and stores its arguments swapped: proxy holds
     * onError and value holds onSuccess, which is how form 2 reads them back.
     */
    constructor(onSuccess: MNConsumer<Any?>, onError: MNConsumer<Any?>) :
            this(onError, onSuccess, 2)

    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(result: Any?) {
        when (form) {
            0 -> {
                val handler = proxy as SubscriptionHandler
                val onRerouted = value as MNConsumer<Any?>
                val configResult = result as AppConfigResult
                if (configResult.isSuccess) {
                    // On a successful configuration the app state is set to 2. The start-up
                    // services are then brought up in this order before the session is initialized
                    // with the primary network from the loaded config.
                    App.setState(2)
                    Timber.d("Initializing FCM Token...")
                    MBApplication.getMainActivity().initializeFCM()
                    Timber.d("Initializing Zoom")
                    val mainActivity = MBApplication.getMainActivity()
                    ZoomHandler.initialize(mainActivity)
                    Timber.d("Initializing Impression Tracker...")
                    ImpressionsTracker.getInstance().resume()
                    Timber.d("Initializing App Session...")
                    AppSession.initialize(AppConfig.getPrimaryNetwork())
                    // The session state decides the outcome. State 1 calls AppSession.restore with
                    // onRerouted wrapped in a RoutedConsumer of form 0. State 2 reports true and
                    // starts terminal failure. Any other state reports false.
                    when (AppSession.currentState) {
                        1 -> {
                            Timber.d("Restoring Session...")
                            AppSession.restore(handler, RoutedConsumer(onRerouted, 0))
                        }

                        2 -> {
                            Timber.e("Session Refreshed Failed: Application Authorization Rejected!")
                            onRerouted.accept(true)
                            App.beginTerminalFailure()
                        }

                        else -> {
                            onRerouted.accept(false)
                        }
                    }
                } else {
                    // A failed configuration always reports true to onRerouted before choosing a
                    // failure path. Error code 2 starts connection-lost and 10 starts
                    // upgrade-required with the boot message. Any other code records the original
                    // error to Crashlytics and ends in terminal failure.
                    Timber.e("Boot Sequence Failure. Configuration Error Code: " + configResult.errorCode)
                    onRerouted.accept(true)
                    when (configResult.errorCode) {
                        2 -> App.beginConnectionLost()
                        10 -> App.beginUpgradeRequired(AppConfig.getBootMessage())
                        else -> {
                            FirebaseCrashlytics.getInstance().recordException(configResult.originalError)
                            App.beginTerminalFailure()
                        }
                    }
                }
            }

            1 -> {
                val container = proxy as MainContainerFragment
                val onError = value as MNAction
                val fragment = result as PlaceholderFragment
                // The placeholder fragment is handed on together with a container-bound
                // FragmentActionRunner and an ActionResultConsumer wrapping onError.
                container.ensureFlexSpaceCollections(fragment, FragmentActionRunner(container, 0), ActionResultConsumer(onError, 0))
            }

            2 -> {
                val onSuccess = value as MNConsumer<Any?>
                val onError = proxy as MNConsumer<Any?>
                val token = result as MobileAccessToken
                // An empty token counts as a failure even though the fetch succeeded: onError
                // receives CommandError.badResponse instead of onSuccess getting the token string.
                if (token.isNotEmpty()) {
                    Timber.d("Fetched MUAT")
                    MNCallback.safeInvoke(onSuccess, token.tokenString)
                } else {
                    Timber.e("Fetch was successful but server returned an empty token!")
                    MNCallback.safeInvoke(onError, CommandError.badResponse())
                }
            }

            3 -> {
                val fragment = proxy as ConversationListFragment
                val item = value as ConversationListItemModel
                // OpenConversationAction runs as a coroutine in the fragment's lifecycleScope, so
                // it is cancelled when that lifecycle is destroyed.
                fragment.lifecycleScope.launch(block = OpenConversationAction(fragment, item))
            }

            4 -> {
                val cheer = proxy as CheerData
                val onComplete = value as MNAction
                val cheerData = result as CheerData
                Timber.d("Cheer Success")
                // The server's id and creation time are copied onto the locally held cheer object,
                // and then onComplete runs through safeInvoke.
                cheer.id = cheerData.id
                cheer.createdAt = cheerData.createdAt
                MNCallback.safeInvoke(onComplete)
            }

            5 -> {
                val fragment = proxy as PostFragment
                val onConfirmed = value as MNAction?
                val confirmed = result as Boolean
                // A declined confirmation leaves saved unchanged and skips the action. A
                // null action is allowed.
                if (confirmed) {
                    fragment.saved = true
                    onConfirmed?.run()
                }
            }

            6 -> {
                val recycler = proxy as RecyclerComponent
                val fragment = value as FlexSpaceCollectionFragment
                // The refresh indicator is turned on only if it is not already showing, and the
                // paged list is refetched from the start either way, as its pull-to-refresh does.
                if (!recycler.isRecyclerRefreshing) {
                    fragment.recyclerComponent.toggleRecyclerRefreshing(true)
                }
                fragment.pager.clear()
                fragment.pager.fetchItems(fragment, SwitchConsumer(fragment, 3))
            }

            7 -> {
                val fragment = proxy as SettingsPurchasesListFragment
                val onSuccess = value as MNConsumer<Any?>
                val upcomingCharges = result as ListData<SubscriptionData>
                // hasMoreItems is true only when the server reports a positive count after this
                // page. For example, a totalCountAfter of 0 marks the list complete, while 5
                // leaves more to load.
                fragment.hasMoreItems = upcomingCharges.totalCountAfter > 0
                val items = upcomingCharges.items
                // Each SubscriptionData is wrapped in a SettingsPurchase, in the same order, in a
                // list presized to the item count, before onSuccess receives it.
                val list = ArrayList<SettingsPurchase>(items.size)
                for (item in items) {
                    list.add(SettingsPurchase(item))
                }
                onSuccess.accept(list)
            }

            8 -> {
                val buttonGutter = proxy as ButtonGutterModel
                val fragment = value as UpdateAddressFragment
                val customer = result as CustomerData
                // After a successful address update, the button is reset and a toast is shown. The
                // customer is then posted as the result for the fragment's requestID before
                // handleBackPressed leaves the screen.
                buttonGutter.markIdle()
                ToastUtil.showDefault(R.string.billing_address_updated_successfully)
                MBFragment.postResult(fragment.requestID, customer)
                FragmentNavigator.handleBackPressed()
            }

            9 -> {
                val composite = proxy as WalletsListComposite
                val item = value as WalletListItemModel
                // The wallet is taken from the clicked item itself and passed alongside it.
                composite.onItemClickedHandler(item, item.wallet)
            }

            else -> {
                // Any form not matched above lands here and treats proxy as a jsoup Element. Its
                // href attribute is read, logged, and passed with the component to the component's
                // linkClickListener through safeInvoke.
                val element = proxy as Element
                val component = value as HtmlBlocksComponent
                val href = element.attr("href")
                Timber.d("Link Clicked: %s", href)
                MNCallback.safeInvoke(component.linkClickListener, component, href)
            }
        }
    }
}
