/*
 * Splits the child nodes of a paragraph into text paragraphs and images, gathering inline HTML in
 * a shared builder until an image interrupts it.
 */
package app.editor

import com.syrino.android.ui.components.HtmlBlocksComponent
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import timber.log.Timber

class HtmlParagraphNodeHandler(
    private val paragraph: StringBuilder,
    private val component: HtmlBlocksComponent
) : (Node) -> Unit {
    override fun invoke(child: Node) {
        // Nodes not named in any branch are dropped together with their content.
        when (child.nodeName()) {
            "img" -> {
                Timber.v("Adding Image")
                // Text collected before the image is emitted first and the builder cleared, so
                // <p>Hi<img></p> yields paragraph "Hi" then the image; an image as the first child
                // emits an empty paragraph.
                component.addParagraph(paragraph.toString())
                paragraph.clear()
                component.processImage(child as Element)
            }
            "a" -> {
                // Only an anchor whose first child node is an img counts as an image, and the
                // whole anchor element is passed on; any other anchor stays inline as HTML.
                if (child.childNodeSize() > 0 && child.childNode(0).nodeName() == "img") {
                    Timber.v("Adding Anchor-Wrapped Image")
                    component.addParagraph(paragraph.toString())
                    paragraph.clear()
                    component.processImage(child as Element)
                } else {
                    Timber.v("Adding Anchor : '${child.outerHtml()}'")
                    paragraph.append(child.outerHtml())
                }
            }
            "em",
            "strike",
            "strong",
            "b",
            "i",
            "br",
            "#text" -> {
                Timber.v("Applying Paragraph Block Content. Type: ${child.nodeName()}, '${child.outerHtml()}'")
                paragraph.append(child.outerHtml())
            }
        }
    }
}
