/*
 * Visits each child element of an HTML list and hands it to the block component at the right
 * nesting depth.
 */
package app.editor

import com.syrino.android.ui.components.HtmlBlocksComponent
import org.jsoup.nodes.Element
import timber.log.Timber

class HtmlListElementHandler(
    private val component: HtmlBlocksComponent,
    private val depth: Int
) : (Element) -> Unit {
    override fun invoke(child: Element) {
        // Nested ul and ol lists go one level deeper, li items stay at the current depth with a
        // null start, and any other tag is ignored.
        when (child.tagName()) {
            "ul" -> {
                Timber.v("Adding Nested Unordered List")
                component.processUnorderedList(child, depth + 1)
            }
            "li" -> {
                Timber.v("Adding Unordered List Item")
                component.processListItem(child, depth, null)
            }
            "ol" -> {
                Timber.v("Adding Nested Ordered List")
                component.addOrderedList(child, depth + 1)
            }
        }
    }
}
