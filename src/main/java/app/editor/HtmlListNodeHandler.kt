/*
 * Builds bullet items from the child nodes of one list item, collecting inline HTML in a shared
 * builder and emitting it whenever a nested list begins.
 */
package app.editor

import com.syrino.android.ui.components.HtmlBlocksComponent
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node

class HtmlListNodeHandler(
    private val listItem: StringBuilder,
    private val component: HtmlBlocksComponent,
    private val depth: Int,
    private val start: Int?
) : (Node) -> Unit {
    override fun invoke(child: Node) {
        // Node names not listed here, such as p or span, are dropped together with their content.
        when (child.nodeName()) {
            "em",
            "strike",
            "strong",
            "i",
            "b",
            "a",
            "br",
            "#text" -> listItem.append(child.outerHtml())
            "ul" -> {
                // Flush then clear: for <li>Foo<ul>…</ul></li> at depth 1, "Foo" becomes a depth-1
                // item and the nested list starts at depth 2 with an empty builder; a list as the
                // first child flushes an empty string.
                component.addBulletItem(listItem.toString(), depth, start)
                listItem.clear()
                component.processUnorderedList(child as Element, depth + 1)
            }
            "ol" -> {
                component.addBulletItem(listItem.toString(), depth, start)
                listItem.clear()
                component.addOrderedList(child as Element, depth + 1)
            }
        }
    }
}
