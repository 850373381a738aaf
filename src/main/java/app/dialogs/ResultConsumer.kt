/*
 * Adapts a raw response for a wrapped callback, chosen by case number. The cases wrap live space
 * data, report a failed deep link, turn search results into feed cards, log a failed events fetch,
 * or pass the response through unchanged. accept routes through ConsumerBridge.dispatch rather
 * than calling acceptThrows itself.
 */
package app.dialogs

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.live.data.LiveSpaceData
import java.io.Serializable
import timber.log.Timber

class ResultConsumer : MNConsumer<Any?>, Serializable {
    val callback: MNConsumer<Any?>?
    val caseId: kotlin.Int // selects which body acceptThrows executes


    constructor(callback: MNConsumer<Any?>?, caseId: kotlin.Int) {
        this.callback = callback
        this.caseId = caseId
    }

    @Throws(java.lang.Exception::class)
    override fun acceptThrows(response: Any?) {
        when (this.caseId) {
            0 -> {
                // The cast targets the non-null LiveSpaceData type, so a null response fails
                // before the callback is reached.
                this.callback!!.accept(LiveSpaceImpl(response as LiveSpaceData))
            }

            1 -> {
                // A null error throws at the log call, so the deep link state is set and the
                // result delivered only for a non-null error.
                val e = response as CommandError?
                Timber.e("Deep Link Endpoint Failed: " + e!!.message)
                DeepLinkManager.setCurrentState(1)
                MNCallback.safeInvoke(
                    this.callback,
                    DeepLinkResult.endpointError(e)
                )
            }

            2 -> {
                val listData = response as ListData<SearchResultData>
                // Items map one to one in order, so an empty list reaches the callback as an empty
                // list.
                this.callback!!.accept(listData.items.map { searchResultData ->
                    FeedCard.createFromSearchResultData(
                        searchResultData
                    )
                })
            }

            3 -> {
                Timber.w("Failed fetching upcoming events!")
                // Only this case checks for a null callback; cases 0 and 2 and the default branch
                // use !! and throw without one.
                if (this.callback != null) {
                    this.callback.accept(response as CommandError?)
                }
            }

            else -> this.callback!!.accept(response)
        }
    }

    override fun accept(response: Any?) {
        ConsumerBridge.dispatch(this, response)
    }
}
