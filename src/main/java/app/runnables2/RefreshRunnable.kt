package app.runnables2

import com.syrino.android.ui.components.recycler.ComponentAdapter

// Runs one of several actions on the target, chosen by kind
class RefreshRunnable(target: Any, kind: Int) : Runnable {
    val kind: Int = kind
    val target: Any = target

    override fun run() {
        when (kind) {
            // androidx room's InvalidationTracker, exoplayer's StreamVolumeManager and
            // StyledPlayerControlView layout (b_2) internals (shrunk members) stood here
            0, 1, 2 -> throw IllegalStateException("outside library code, not part of this app")
            else -> {
                val adapter = target as ComponentAdapter<*>
                // Rebinds every item; no finer-grained change notification is sent.
                adapter.notifyDataSetChanged()
                return
            }
        }
    }
}
