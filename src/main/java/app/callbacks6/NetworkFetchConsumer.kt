/*
 * Adapts one wrapped consumer to several network-result callbacks, with caseIndex choosing the
 * branch in acceptThrows. Calls to accept go through ConsumerBridge.acceptSafely, which receives
 * this object and the value. Some branches change AppSession before the consumer hears the result,
 * so the new session state is already in place when the callback runs.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.jira.JiraProjectListData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.search.SearchResults
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import app.dispatch4.ConsumerBridge
import timber.log.Timber
import java.io.Serializable

class NetworkFetchConsumer(
  consumer: MNConsumer<*>,
  @JvmField val caseIndex: Int
) : MNConsumer<Any?>, Serializable {
    /**
     * The consumer is widened to MNConsumer<Any?> once so that branches can send values of
     * different types. The cast is unchecked, so nothing here checks that the consumer accepts
     * what a branch sends.
     */
    @Suppress("UNCHECKED_CAST") @JvmField val consumer = consumer as MNConsumer<Any?>
  override fun accept(t: Any?) = ConsumerBridge.acceptSafely(this, t)
  override fun acceptThrows(t: Any?) {
    // Each index fixes the type that t must have. Indexes 0 and 4 ignore t and send false. The
    // other branches cast t and throw ClassCastException on any other type.
    when (caseIndex) {
      0 -> {
        consumer.accept(false)
      }

      1 -> {
        val networkData = t as NetworkData

        Timber.d("Successfully Fetched Network: ${networkData.name}")
        // The network is stored before success is reported, so the consumer can already read
        // intermediateNetwork.
        AppSession.intermediateNetwork = Network.from(networkData)
        MNCallback.safeInvoke(consumer, AppSessionResult.success())
      }

      2 -> {
        // User Fetch Failure
        t as CommandError
        Timber.d("User Fetch Failure! HTTP ${t.status}")
        val result = AppSessionResult.userFetchFailure(t)
        // Codes 200 and 300 both set state 11, and every other code sets state 1. The result is
        // delivered only after the state has changed.
        when (result.errorCode) {
          200 -> {
            Timber.w("User Token Authorization Failure!")
            AppSession.setState(11)
          }
          300 -> {
            Timber.e("Target User Not Found!")
            AppSession.setState(11)
          }
          else -> {
            Timber.w("User Fetch Non-Fatal Problem. Marked for Pending Refresh...")
            AppSession.setState(1)
          }
        }
        MNCallback.safeInvoke(consumer, result)
      }

      3 -> {
        MNCallback.safeInvoke(consumer, HackUtil.magicCast<Any?>(t as JiraProjectListData))
      }

      4 -> {
        LoadingDialog.close()
        consumer.accept(false)
      }

      // The consumer is handed to SearchResults.onSearchFetched, so delivery is left to that
      // method.
      5 -> SearchResults.onSearchFetched(consumer, t as ListData<*>)
      else -> MNCallback.safeInvoke(consumer, t as IconGutterModel)
    }
  }
}
