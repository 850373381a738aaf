/*
 * Refetches conversations from the start: it clears the cached list, then requests the next page
 * through the main activity, running the action on success and passing errors to the consumer.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.chat.data.Conversations
import java.io.Serializable

public object ConversationsFetcher : MNBiConsumer<Any, Any>, Serializable {
  override fun accept(value1: Any, value2: Any) {
    val action = value1 as MNAction
    val consumer = value2 as MNConsumer<CommandError?>
    Conversations.clear()
    Conversations.fetchNext(
          MBApplication.getMainActivity(),
          ActionConsumer(action, 0),
          consumer)
  }
}
