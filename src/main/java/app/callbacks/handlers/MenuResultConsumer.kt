/*
 * Handles a menu or dialog result. The meaning of the three stored objects depends on type. Type 0
 * reacts to an event card's more-menu result: for menu actions 8 or 7, a recurring card refreshes
 * the whole list and any other card removes just its own instance. Any other type records that an
 * action was taken, closes a small dialog and forwards the result to a consumer.
 */
package app.callbacks.handlers

import androidx.fragment.app.Fragment
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.events.screens.EventsList
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.dialogs.SmallDialog
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * Consumer whose behaviour is selected by [type].
 */
class MenuResultConsumer : MNConsumer<Any?>, Serializable {
  @JvmField
  val type: Int

  @JvmField
  val subject: Any?

  @JvmField
  val fragment: Any?

  @JvmField
  val argument: Any?

  constructor(subject: Any?, fragment: Fragment?, argument: Any?, type: Int) {
    this.type = type
    this.subject = subject
    this.fragment = fragment
    this.argument = argument
  }

  override fun acceptThrows(value: Any?) {
    when (type) {
      0 -> {
        // subject: EventCard, fragment: EventsList, argument: EventInstanceData
        val cardModel = subject as EventCard
        val eventsList = fragment as EventsList
        val data = argument as EventInstanceData
        val result = value as MoreMenuResult
        // Every other menu action leaves the list untouched.
        if (result.menuAction.isEqualAny(8, 7)) {
          if (cardModel.isRecurring) {
            // Passes true to refreshList instead of removing the single EventInstanceData.
            eventsList.refreshList(true)
          } else {
            eventsList.removeItem(data)
          }
        }
      }
      else -> {
        // subject: Ref.BooleanRef, fragment: SmallDialog, argument: MNConsumer
        val hasTakenAction = subject as Ref.BooleanRef
        val dialog = fragment as SmallDialog
        val onDismiss = argument as MNConsumer<Any?>
        val optional = value as MNOptional<*>
        // The BooleanRef is shared by reference, so whoever created it sees this flag after the
        // callback.
        hasTakenAction.element = true
        // Dismissal is turned on before dismiss() is called, and the consumer gets the value only
        // after the dialog has been dismissed.
        dialog.enableDismiss(true)
        dialog.dismiss()
        onDismiss.accept(optional)
      }
    }
  }
}
