/*
 * Reacts to a recycler callback while ignoring its arguments. When the composite has a header, it
 * reports to the header visibility listener, if set, whether the layout manager's first visible
 * position is 0.
 */
package app.quanezo

import androidx.recyclerview.widget.LinearLayoutManager

import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.features.course.components.TableOfContentsComposite
import com.syrino.android.ui.components.recycler.RecyclerModel

import java.io.Serializable

class TocTopVisibilityConsumer(
    private val composite: TableOfContentsComposite,
    private val layoutManager: LinearLayoutManager
) : MNTriConsumer<RecyclerModel, Int, Int>, Serializable {

    override fun accept(model: RecyclerModel?, modelPosition: Int?, adapterPosition: Int?) {
        if (composite.hasRecyclerHeader()) {
            // Tell the listener whether the list is scrolled to its very top
            composite.headerVisibilityListener?.accept(layoutManager.findFirstVisibleItemPosition() == 0)
        }
    }
}
