/*
 * Adapts raw callback values into what a stored consumer expects, by kind: session failures,
 * conversation pages, saved-post removal errors, deduplicated sorted contacts, live viewer data,
 * or a shown error followed by false. Error kinds cast the value to CommandError and throw on
 * anything else.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.extensions.removeAllSpaces
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.invite.screens.ContactSortComparator
import com.syrino.android.features.live.data.LiveViewerData
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/** Forwards results to [consumer] in one of several ways, chosen by [kind]. */
public class ResultDispatcher2(
  consumer: MNConsumer<*>,
  val kind: Int
) : MNConsumer<Any?>, Serializable {
    @Suppress("UNCHECKED_CAST") val consumer = consumer as MNConsumer<Any?>

  override fun acceptThrows(value: Any?) {
    when (kind) {
      0 -> {
        val error = value as CommandError
        Timber.d("Failed to fetch the target network for injection: " + error.message)
        MNCallback.safeInvoke(consumer, AppSessionResult.muatFailure(error))
      }
      // Page handling is delegated to Conversations, which is handed the consumer to report to.
      1 -> Conversations.onPageFetched(consumer, value as ListData<*>)
      2 -> {
        val error: Throwable = value as CommandError
        Timber.e("Could not remove saved post: " + error.message)
        MNCallback.safeInvoke(consumer, error)
      }
      3 -> {
        // For phones "555 12" and "55512" only the first contact survives, since distinctBy keeps
        // the first match; sorting then runs on the survivors.
        val contactList = value as List<ContactBody>
        // Drops contacts whose phone number repeats once spaces are removed.
        val sorted = contactList
              .distinctBy { it.phone.removeAllSpaces() }
              .sortedWith(ContactSortComparator<ContactBody>())
        consumer.accept(ArrayList(sorted))
      }
      4 -> consumer.accept(value as LiveViewerData)
      else -> {
        val error = value as CommandError
        DialogUtil.showError(error)
        // The consumer receives false, not the error, so it only learns that the call failed.
        consumer.accept(false)
      }
    }
  }
}
