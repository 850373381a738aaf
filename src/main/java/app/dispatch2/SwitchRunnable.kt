package app.dispatch2

import android.content.Context

import androidx.profileinstaller.ProfileInstaller

import com.syrino.android.ui.components.recycler.ComponentAdapter

import java.util.Collections

// Runs one of several unrelated tasks, chosen by type.
class SwitchRunnable(val target: Any, val type: Int) : Runnable {
    /**
     * Each type expects a different target class; a mismatched pair fails with ClassCastException
     * at run time. Any type other than 0 to 3 falls to the last branch.
     */
    override fun run() {
        when (type) {
            0 -> {
                (target as Function0<*>).invoke()
                return
            }
            1 -> {
                ProfileInstaller.writeProfile(target as Context)
                return
            }
            2 -> {
                // Room's RoomDatabase internals (its shrunk query callback) stood here
                throw IllegalStateException("outside library code, not part of this app")
            }
            3 -> {
                (target as ComponentAdapter<*>).apply {
                    (target as ComponentAdapter<*>).fetchingNext = false
                    // fetchingNext is cleared even when nothing more follows. The refresh then
                    // hits the row after the last data item, e.g. last index 9 gives position 10.
                    if (!(target as ComponentAdapter<*>).mInfo.hasNext) return
                    (target as ComponentAdapter<*>).notifyItemChanged(1 + (target as ComponentAdapter<*>).getLastDataIndex())
                }
            }
            else -> {
                // Zoom Meeting SDK internals (com.zipow.annotate, its shrunk render step) stood here
                throw IllegalStateException("outside library code, not part of this app")
            }
        }
    }
}
