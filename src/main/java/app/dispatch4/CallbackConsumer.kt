/*
 * Runs one handler chosen by tag, casting the captured first and second values and the incoming
 * item to the types that branch expects, so a mismatched construction fails with
 * ClassCastException only when an item arrives.
 */
package app.dispatch4

import com.syrino.android.data.json.CommentData
import com.syrino.android.features.midetec.data.FlexSpaceMicroWithRoleData
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.Person
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.ui.fragments.MBFragment
import java.io.File
import java.io.Serializable
import timber.log.Timber

class CallbackConsumer(val first: Any?, val second: Any?, val tag: Int) : MNConsumer<Any>, Serializable {

  override fun acceptThrows(item: Any) {
    when (tag) {
      0 -> {
        val lock = first as MNDebouncer
        @Suppress("UNCHECKED_CAST")
        val cb = second as Function1<Any?, Unit>
        // Only an item arriving while the debouncer is not pending reaches cb; later items are
        // dropped for as long as pending stays true.
        if (!lock.pending) {
          lock.pending = true
          cb.invoke(item)
          lock.scheduleUnlock()
        }
      }
      1 -> {
        // The share card is opened before the deep link is signalled as successful.
        AppUtil.launchShareCard((first as MBFragment).viewContext, item as String)
        (second as DeepLinkContext).signalSuccess()
      }
      2 -> Person.onMideTecFetched(first as Person, second as MNAction, item as ListData<FlexSpaceMicroWithRoleData>)
      3 -> {
        // The fetched list is logged, stored as the post's root comments, and then the captured
        // action is invoked.
        Timber.d("Fetched ${(item as ListData<CommentData>).size()} default comment thread")
        (first as PostDetail).setRootComments(item)
        MNCallback.safeInvoke(second as MNAction)
      }
      4 -> {
        (first as ActionCardModel).markBusy()
        (second as MNAction).run()
      }
      5 -> {
        (first as FeedInstance).saveToDisk()
        (second as MNAction).run()
      }
      else -> {
        // multi-part image upload failure
        Timber.w("Multi-Part Image Upload Failure: %s", (item as CommandError).message)
        (first as File).delete()
        // Any unlisted tag is handled as an upload failure: the local file is deleted before the
        // failure is passed on to the captured consumer.
        MNCallback.safeInvoke(second as MNConsumer<Any?>, item)
      }
    }
  }
}
