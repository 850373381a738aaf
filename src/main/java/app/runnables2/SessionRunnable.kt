package app.runnables2

import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.xodee.client.video.VideoFrameTextureBuffer
import java.util.Collections

// Runs one of several actions on the target, chosen by kind
class SessionRunnable(target: Any, kind: Int) : Runnable {
    val kind: Int = kind
    val target: Any = target

    /**
     * Kinds 3 and above treat target as a VideoFrameTextureBuffer.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val interceptor = target as androidx.room.b_2
                interceptor.r.onQuery("BEGIN EXCLUSIVE TRANSACTION", Collections.emptyList())
                return
            }
            1 -> {
                val reference = target as DefaultDrmSessionManager.d
                // s guards against a second run. Once it is set, release and removal are skipped.
                if (reference.s) {
                    return
                }
                val session = reference.r
                if (session != null) {
                    session.release(reference.q)
                }
                reference.`this$0`.m.remove(reference)
                // s is set only after the session is released and this reference is removed from
                // m.
                reference.s = true
                return
            }
            2 -> {
                val fragment: FullComponentFragment = target as SettingsPlanFragment
                fragment.scrollToTop()
                return
            }
            else -> {
                val buffer = target as VideoFrameTextureBuffer
                buffer.release()
                return
            }
        }
    }
}
