/*
 * Handles a view click in one of two ways chosen by type, casting the stored target and item to
 * match. Type 0 hands the clicked mention to the adapter's result callback through
 * MNCallback.safeInvoke. Any other type wraps the checklist item in a ChecklistItemClickAction and
 * runs it through the debouncer.
 */
package app.ui.listeners

import android.view.View
import app.checklist.ChecklistItemClickAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.data.models.MemberMention
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.features.talrinor.components.checklistitem.ChecklistItemComponent

/**
 * Click listener whose behaviour is selected by [type]: 0 selects a mention, any other value
 * clicks a checklist item through a debouncer.
 */
class ItemClickListener : View.OnClickListener {
  private val type: Int
  private val target: Any?
  private val item: Any?

  constructor(target: Any?, item: Any?, type: Int) {
    this.type = type
    this.target = target
    this.item = item
  }

  override fun onClick(v: View) {
    when (type) {
      0 -> {
        val adapter = target as MentionMemberAdapter
        val item = item as MemberMention
        item.fullName
        // If onResultSelected is unset, the null case is left to safeInvoke.
        MNCallback.safeInvoke(adapter.onResultSelected, item)
      }
      else -> {
        val debouncer = target as MNDebouncer
        val item = item as ChecklistItemComponent<*, *>
        // Each click makes a new ChecklistItemClickAction, and the Runnable that lockableAction
        // returns is run at once.
        debouncer.lockableAction(ChecklistItemClickAction(item)).run()
      }
    }
  }
}
