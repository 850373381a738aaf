/*
 * Turns network command results into what the wrapped callback expects, with the kind fixed at
 * construction choosing the handler. List results are unwrapped to their items, feed items become
 * FeedCards, and fetched log text becomes a text attachment. Errors are logged, shown or
 * forwarded. The network-refresh handler also sets the AppSession state before reporting.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.ListData
import com.syrino.android.features.debug.bugreporter.data.BugAttachment
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/** Wraps [callback]; [kind] selects which handling is applied to the incoming value. */
class NetworkResultConsumer(
    callback: MNConsumer<*>,
    @JvmField val kind: Int
) : MNConsumer<Any>, Serializable {
    @Suppress("UNCHECKED_CAST") @JvmField val callback = callback as MNConsumer<Any?>
    override fun acceptThrows(t: Any) {
        // Kinds 0 to 5 match exactly, and any other value falls through to the wallet-error
        // handler.
        when (kind) {
            0 -> consumeRestoreMembership(t)
            1 -> consumeRefreshNetwork(t)
            2 -> consumeListItems(t)
            3 -> consumeFeedItems(t)
            4 -> consumeLogFetchSuccess(t)
            5 -> consumeMemberList(t)
            else -> consumeWalletError(t)
        }
    }

    private fun consumeRestoreMembership(t: Any) {
        val error = t as CommandError
        Timber.e("Failed to restore user network membership: " + error.message)
        MNCallback.safeInvoke(callback, error)
    }

    private fun consumeRefreshNetwork(t: Any) {
        val result = t as AppSessionResult

        if (result.isSuccess) {
            Timber.d("Successfully refreshed network.")
            // The state is set before the callback runs, so a callback that reads AppSession state
            // already sees 100 here or 999 on failure.
            AppSession.setState(100)
            // Success forwards a fresh AppSessionResult.success() rather than the incoming result,
            // while failure forwards the original result unchanged.
            MNCallback.safeInvoke(callback, AppSessionResult.success())
        } else {
            Timber.e("Could not refresh the network data after sign in!")
            AppSession.setState(999)
            MNCallback.safeInvoke(callback, result)
        }
    }

    private fun consumeListItems(t: Any) {
        val data = t as ListData<*>
        callback.accept(data.items)
    }

    private fun consumeFeedItems(t: Any) {
        val data = t as ListData<*>
        // The items are cast to FeedData in bulk, so a wrong element fails only when map reaches
        // it, and an empty list yields an empty card list.
        val feedList = data.items as Iterable<FeedData>
        val feedCards = feedList.map { FeedCard.createFromFeedData(it) }
        callback.accept(feedCards)
    }

    private fun consumeLogFetchSuccess(t: Any) {
        val text = t as String
        // The text is always attached under the fixed name DB_Logs.txt.
        val logs = BugAttachment.createTextFile("DB_Logs.txt", text)
        callback.accept(logs)
    }

    private fun consumeMemberList(t: Any) {
        val data = t as ListData<*>
        callback.accept(data.items)
    }

    private fun consumeWalletError(t: Any) {
        val error = t as CommandError
        // The dialog is shown before the callback receives the same error.
        DialogUtil.showError(error)
        callback.accept(error)
    }
}
