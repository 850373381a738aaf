/*
 * Adapts one incoming result before handing it to a wrapped consumer, with the adaptation picked
 * by caseIndex. Case 0 passes a space through unchanged, and case 1 turns list items into feed
 * cards. Any other index treats the input as an error, logs it and passes an empty list, so the
 * target receives a value in every case.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.ListData
import com.syrino.android.features.feed.models.FeedCard
import app.dispatch4.ConsumerBridge

import java.io.Serializable
import java.util.ArrayList

import timber.log.Timber

/**
 * Consumer that adapts a result and hands it to [target]; [caseIndex] picks the adaptation.
 */
class ListCallbackConsumer(
    target: MNConsumer<*>,
    val caseIndex: Int,
) : MNConsumer<Any?>, Serializable {
    /**
     * Cast once to an Any?-accepting consumer so each case can pass its own type; nothing here
     * checks that the target really accepts that type.
     */
    @Suppress("UNCHECKED_CAST") val target = target as MNConsumer<Any?>

    /**
     * Calls go through ConsumerBridge.dispatch with this instance; the case bodies are in
     * acceptThrows.
     */
    override fun accept(param: Any?) = ConsumerBridge.dispatch(this, param)

    override fun acceptThrows(param: Any?) {
        when (caseIndex) {
            0 -> {
                target.accept(param as OwnableSpace)
            }
            1 -> {
                // Each item must be FeedData or the cast throws; an empty items list yields an
                // empty card list.
                val feedData = (param as ListData<*>).items
                val mapped: List<FeedCard> = feedData.map { item ->
                    FeedCard.createFromFeedData(item as FeedData)
                }
                target.accept(mapped)
            }
            else -> {
                // Every index other than 0 and 1, negatives included, lands here and requires
                // param to be a CommandError.
                Timber.Forest.w("Could not obtain hosts list: %s", (param as CommandError).message)
                target.accept(ArrayList<Any?>())
            }
        }
    }
}
