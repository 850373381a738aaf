package app.ui.events

import androidx.lifecycle.Observer
import com.syrino.android.features.debug.bugreporter.screens.LogsFragment

/** Observer whose behaviour is chosen by [caseIndex]; [target] is the object it acts on. */
class ListOrFilesObserver(private val target: Any, private val caseIndex: Int) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(obj: Any?) {
        when (caseIndex) {
            0 -> {
                val adapter = target as LogsFragment.LogsAdapter
                // The cast checks only that obj is a List, since element types are erased; a
                // non-list value throws here.
                adapter.logs = obj as List<Nothing>
                adapter.notifyDataSetChanged()
            }
            // the Zoom meeting SDK's internals (MMSessionFilesFragment's shrunk observer) stood here
            else -> throw IllegalStateException("outside library code, not part of this app")
        }
    }
}
