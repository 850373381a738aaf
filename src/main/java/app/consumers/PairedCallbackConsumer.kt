/*
 * Runs one of five behaviors chosen by branch, using two stored values whose real types depend on
 * that branch and are recovered by casts in acceptThrows. Branch 0 passes a link string and
 * EmbeddedLinkData to a bi-consumer, and branch 1 hands a ListData to
 * Conversation.onMessagesFetched. Branch 2 swaps an event page fragment into a pager adapter,
 * branch 3 reports a CommandError, and any other branch runs a dialog action. A first or second
 * value of the wrong type for its branch only fails once acceptThrows casts it. accept hands
 * itself and the input to ConsumerBridge.dispatch the same way for every branch.
 */
package app.consumers

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.ui.components.SplitButtonComponent
import com.syrino.android.ui.dialogs.SmallDialogFragment
import java.io.Serializable
import timber.log.Timber

class PairedCallbackConsumer(
    val first: Any,
    val second: Any,
    val branch: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        when (branch) {
            0 -> {
                val consumer = first as MNBiConsumer<Any?, Any?>
                val link = second as String
                val data = o as EmbeddedLinkData
                consumer.accept(link, data)
            }
            1 -> {
                val conversation = first as Conversation
                val callback = second as MNConsumer<Any?>
                // o must be a ListData of any element type, and the conversation and callback are
                // passed along with it unchanged.
                Conversation.onMessagesFetched(conversation, callback, o as ListData<*>)
            }
            2 -> {
                val pagerAdapter = first as FlexSpaceFragment.FeaturePagerAdapter
                val flexSpaceFragment = second as FlexSpaceFragment
                val card = o as PostCard
                // The new fragment is stored before the change notice so the adapter holds it when
                // the item updates. The position is the index of eventPageFeature in the features
                // list, for example 1 for [feed, eventPage, chat].
                pagerAdapter.eventPageFragment = PostDetailFragment.createForEventPage(card)
                pagerAdapter.notifyItemChanged(flexSpaceFragment.getPrimarySpaceContext().features.indexOf(flexSpaceFragment.getPrimarySpaceContext().eventPageFeature))
            }
            3 -> {
                val onFailure = first as MNAction
                val errorConsumer = second as MNConsumer<Any?>
                val e = o as CommandError
                Timber.w("File Upload Failure: %s", e.message)
                // onFailure runs first and is called directly, while the error consumer runs
                // second through safeInvoke with the same error.
                onFailure.run()
                MNCallback.safeInvoke(errorConsumer, e)
            }
            else -> {
                val baseSmallDialogFragment = first as SmallDialogFragment
                val model = second as ActionWithTitle
                // This is a nullable cast, so a null component passes and only a non-null value of
                // another type throws.
                val component = o as SplitButtonComponent?
                val action = model.action
                action.run()
                // The action always runs, and the host is dismissed afterwards only for
                // auto-dismiss actions.
                if (model.isAutoDismiss) {
                    baseSmallDialogFragment.containerHost.dismissHost()
                }
            }
        }
    }

    override fun accept(o: Any?) {
        when (branch) {
            0 -> {
                ConsumerBridge.dispatch(this, o)
            }
            1 -> {
                ConsumerBridge.dispatch(this, o)
            }
            2 -> {
                ConsumerBridge.dispatch(this, o)
            }
            3 -> {
                ConsumerBridge.dispatch(this, o)
            }
            else -> {
                ConsumerBridge.dispatch(this, o)
            }
        }
    }
}
