package tasks2

import androidx.core.location.LocationManagerCompat

import com.google.android.exoplayer2.util.ListenerSet
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.models.utils.SharedPrefUtil

import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executor

// Runs one of several small posted tasks, chosen by kind.
class ListenerFaceTask constructor(first: Any?, position: Int, second: Any?, val kind: Int) : Runnable {
    val first: Any?
    val second: Any?
    val position: Int

    /**
     * This constructor fixes kind at 0, and position becomes the value passed to onFirstFix.
     */
    constructor(first: LocationManagerCompat.k_2?, second: Executor?, position: Int) : this(first, position, second, 0)

    /**
     * The primary constructor takes (first, position, second, kind), which differs from the
     * secondary constructor's order.
     */
    init {
        this.first = first
        this.position = position
        this.second = second
    }

    override fun run() {
        when (kind) {
            0 -> {
                val transport = first as LocationManagerCompat.k_2
                val executor = second as Executor?
                // Only report while the listener is still bound to this executor.
                if (transport.b === executor) {
                    transport.a.onFirstFix(position)
                }
            }
            1 -> {
                val holders = first as CopyOnWriteArraySet<ListenerSet.a_2<Any>>
                val event = second as ListenerSet.Event<Any>
                // CopyOnWriteArraySet iterates over a snapshot, so listeners added or removed
                // during invoke do not change this pass.
                for (holder in holders) {
                    // Skip released listeners; -1 means no event flag to record.
                    if (!holder.d) {
                        if (position != -1) {
                            holder.b.add(position)
                        }
                        // This is set for every listener reached, whether or not position was
                        // recorded.
                        holder.c = true
                        event.invoke(holder.a)
                    }
                }
            }
            else -> {
                val component = first as FaceExplorerComponent
                // position must be a valid slot index. After a manual selection the autoplay
                // preference is turned off.
                component.selectMember(component.slots.get(position), (second as MemberData))
                SharedPrefUtil.putBoolean("pref_autoplay_faceexplorer", false)
            }
        }
    }
}
