package tasks2

import android.location.Location

import androidx.core.util.Consumer

import com.syrino.android.data.models.Post
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.models.utils.StringUtil

// Runs one of several small posted tasks, chosen by kind.
class LocationMemoryPostTask(val first: Any?, val second: Any?, val kind: Int) : Runnable {
    /**
     * Each branch casts first and second to its own types, so they must match kind or run throws
     * ClassCastException.
     */
    override fun run() {
        when (kind) {
            0 -> (first as Consumer<Location?>).accept(second as Location?)
            // Firebase Performance's MemoryGaugeCollector internals (shrunk members) stood here
            1 -> throw IllegalStateException("outside library code, not part of this app")
            else -> {
                val post = first as Post
                val holder = second as DiscoveryCardAdapter.PostViewHolder
                // Posts with an embedded link are cut down to their first line.
                if (post.hasEmbeddedLink() && holder.postTextView.lineCount > 1) {
                    // A lineCount above 1 means a layout exists, so layout is non-null here, and
                    // lineEnd is the offset just past the first line.
                    val lineEnd = holder.postTextView.layout.getLineEnd(0)
                    val sequence = StringUtil.truncateTextWithEllipsis(holder.postTextView.text, lineEnd)
                    holder.postTextView.setTextAsHtml(sequence.toString())
                }
            }
        }
    }
}
