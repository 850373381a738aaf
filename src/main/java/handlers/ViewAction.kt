package handlers

import android.view.View
import com.syrino.android.contexts.MBApplication
import kotlin.system.exitProcess

/**
 * Shared click listeners of plain views.
 */
object ViewAction {
    /**
     * The crash screen's exit button (CrashDialog): after a crash the app doesn't go on, so the
     * activity finishes and the process ends, as App.beginCrash does.
     */
    @JvmField
    val CLOSE = View.OnClickListener {
        MBApplication.getMainActivity()?.finish()
        exitProcess(1)
    }
}
