package app.runnables2

import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment

// Runs one of several actions on the target, chosen by kind
class SessionRunnable(target: Any, kind: Int) : Runnable {
    val kind: Int = kind
    val target: Any = target

    /**
     * Kind 2 scrolls the plan settings screen to the top; the other kinds held library code.
     */
    override fun run() {
        when (kind) {
            // androidx room's query interceptor (b_2) and exoplayer's DefaultDrmSessionManager
            // internals (shrunk members) stood here
            0, 1 -> throw IllegalStateException("outside library code, not part of this app")
            2 -> {
                val fragment: FullComponentFragment = target as SettingsPlanFragment
                fragment.scrollToTop()
                return
            }
            // the Chime SDK's internal VideoFrameTextureBuffer (com.xodee) release stood here
            else -> throw IllegalStateException("outside library code, not part of this app")
        }
    }
}
