package tasks2


import com.syrino.android.data.json.MemberData
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.models.utils.SharedPrefUtil


// Runs one of several small posted tasks, chosen by kind.
class ListenerFaceTask constructor(first: Any?, position: Int, second: Any?, val kind: Int) : Runnable {
    val first: Any?
    val second: Any?
    val position: Int

    /**
     * The constructor takes (first, position, second, kind): position comes before second.
     */
    init {
        this.first = first
        this.position = position
        this.second = second
    }

    override fun run() {
        when (kind) {
            // androidx LocationManagerCompat's GNSS listener transport (k_2) and exoplayer's ListenerSet
            // internals (shrunk members) stood here
            0, 1 -> throw IllegalStateException("outside library code, not part of this app")
            else -> {
                val component = first as FaceExplorerComponent
                // position must be a valid slot index. After a manual selection the autoplay
                // preference is turned off.
                component.onAvatarSelected(component.avatarViews[position], (second as MemberData))
                SharedPrefUtil.putBoolean("pref_autoplay_faceexplorer", false)
            }
        }
    }
}
