/*
 * Renders the HTML string held by HtmlBlocksModel as a vertical stack of child components. Jsoup
 * parses the markup, and onPopulateView walks the body's top-level elements, turning paragraphs,
 * headings, preformatted text, lists, block quotes, rules and breaks into text, bullet, image and
 * divider children. Lists recurse through processUnorderedList, addOrderedList and
 * processListItem, with depth rising by one per nesting level. When the model has a truncation
 * height, isContentTruncated re-measures the container; once the content is taller than that
 * height, the container is clamped, a fade and an optional "see more" button are shown, and the
 * walk stops. Listeners are stored through fluent setters and read when an image anchor or the
 * button is tapped.
 */
package com.syrino.android.ui.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.contexts.getDimen
import com.syrino.android.contexts.getStringFormatted
import com.syrino.android.data.json.webui.JSVideoSourceData
import com.syrino.android.databinding.ComponentHtmlBlocksBinding
import com.syrino.android.extensions.invisible
import com.syrino.android.extensions.isNotNull
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.ButtonViewModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.utils.ViewHelper
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.select.Elements
import timber.log.Timber

class HtmlBlocksComponent(model: HtmlBlocksModel)
    : ChildrenHostComponent<HtmlBlocksComponent, HtmlBlocksModel>(model)
{
    //region Internal Properties
    private val binding by AutoComponentViewBinding(this) { ComponentHtmlBlocksBinding.bind(rootView) }

    private var videoClickListener: MNBiConsumer<HtmlBlocksComponent, JSVideoSourceData>?
        = null
    /**
     * Read when an image anchor is tapped and receives that anchor's href; callers assign it
     * through setOnLinkClickListener.
     */
    var linkClickListener: MNBiConsumer<HtmlBlocksComponent, String>?
        = null
        private set
    /**
     * Called with this component when the "see more" button is clicked, as wired in
     * onInitializeLayout.
     */
    var moreClickListener: MNConsumer<HtmlBlocksComponent>?
        = null
        private set
    //endregion

    //region Truncated Methods
    private fun isContentTruncated(): Boolean {
        // Measures the container with width at most the screen width and height unbounded, so
        // measuredHeight is the content's natural height, then compares it to the truncation
        // dimension in pixels; with no truncation height this always returns false. Each call runs
        // a full measure pass.
        if(model.hasTruncationHeight()) {
            val blocksWidthSpec = View.MeasureSpec.makeMeasureSpec(Config.getScreenWidth(), View.MeasureSpec.AT_MOST)
            val blocksHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            binding.blocksContainer.measure(blocksWidthSpec, blocksHeightSpec)
            // The comparison is strict, so content exactly as tall as the limit counts as not
            // truncated.
            return binding.blocksContainer.measuredHeight > getDimen(model.truncationHeightRes!!)
        }
        return false
    }

    /**
     * The action runs only after the loop, so every check sees the same container: either all
     * children reach the action or, if the content was already truncated on entry, none do.
     */
    private fun Elements.forEachChildUntilTruncated(action: ((Element) -> Unit)) {
        val list = mutableListOf<Element>()
        for(child in this) {
            if(isContentTruncated()) break
            list += child
        }
        list.forEach(action)
    }

    /**
     * Same collect-then-run pattern as forEachChildUntilTruncated, applied to raw nodes so text
     * nodes between elements are included.
     */
    private fun List<Node>.forEachNodeUntilTruncated(action: ((Node) -> Unit)) {
        val list = mutableListOf<Node>()
        for(child in this) {
            if(isContentTruncated()) break
            list += child
        }
        list.forEach(action)
    }
    //endregion

    //region Adding Children
    private fun addTextBlock(text: String, textStyle: Int) {
        this.addChild(
            TextModel()
                         .setTextAsHtml(text)
                         .setThemeContext(themeContext)
                         .let { TextComponent(it) }
                         .setStyle(textStyle)
        )
    }

    fun addParagraph(text: String) {
        // Only empty strings are skipped; whitespace-only text still produces a block.
        if (text.isNotEmpty()) addTextBlock(text, 1100)
    }

    fun processImage(element: Element) {
        when (element.tagName()) {
            "a" -> {
                // Only anchors whose first child has a src become images; tapping one reports the
                // anchor's href, while anchors without such a child add nothing.
                if (element.children().isNotEmpty() && element.child(0).hasAttr("src")) {
                    val imageUrl = element.child(0).attr("src")
                    Timber.v("Adding Image Anchor: $imageUrl")
                    this.addChild(
                        ImageComponent(ImageModel().setImageUrl(imageUrl))
                            .setOnImageLoadedListener { onImageLoaded(it) }
                            .setOnClickListener { linkClickListener?.accept(this, element.attr("href")) }
                    )
                }
            }
            "img" -> {
                // Plain img tags are added without a click handler; any other tag is ignored.
                if (element.hasAttr("src")) {
                    val imageUrl = element.attr("src")
                    Timber.v("Adding Image: $imageUrl")
                    this.addChild(
                        ImageComponent(ImageModel().setImageUrl(imageUrl))
                            .setOnImageLoadedListener { onImageLoaded(it) }
                    )
                }
            }
        }
    }

    fun onImageLoaded(image: ImageComponent) {
        // When truncated, crop-top scaling is applied in a runnable posted to the root view rather
        // than immediately; otherwise it is turned off right away.
        if(isContentTruncated()) {
            binding.root.post { image.setScaleTypeCropTop(true) }
        } else {
            image.setScaleTypeCropTop(false)
        }
    }

    fun addBulletItem(text: String, depth: Int, order: Int?) {
        // Blank text adds nothing. A non-null order uses the numbered_list_template string,
        // otherwise the bullet is chosen by depth; the left margin is the pixel_20dp dimension
        // times depth, so depth 2 gets twice that margin.
        if(text.isNotBlank()) {
            BulletTextModel()
                               .setTextAsHtml(text)
                               .setThemeContext(themeContext)
                               .let { BulletTextComponent(it) }
                               .also {
                                   if(order.isNotNull()) {
                                       it.model.bullet = getStringFormatted(R.string.numbered_list_template, order!!)
                                   } else {
                                       it.model.setBulletForDepth(depth)
                                   }
                               }
                               .withLeftMargin(getDimen(R.dimen.pixel_20dp) * depth)
                               .also { this.addChild(it) }
        }
    }
    //endregion

    //region List Handler
    fun processListItem(element: Element, depth: Int, order: Int?) {
        // Collects the item's child nodes as HTML and flushes them as a bullet whenever a nested
        // list appears. For <li>A<ul><li>B</li></ul>C</li> at depth 1 this emits "A" at depth 1,
        // "B" at depth 2, then "C" at depth 1 carrying the same order.
        val listItem = StringBuilder()
        element.childNodes()
               .forEachNodeUntilTruncated { node ->
                   if (node is Element && (node.tagName() == "ul" || node.tagName() == "ol")) {
                       // Emit the text gathered so far before the nested list
                       addBulletItem(listItem.toString(), depth, order)
                       // Clearing the buffer keeps text before the nested list from being repeated
                       // in the next bullet.
                       listItem.setLength(0)
                       if (node.tagName() == "ul") {
                           processUnorderedList(node, depth + 1)
                       } else {
                           addOrderedList(node, depth + 1)
                       }
                   } else {
                       listItem.append(node.outerHtml())
                   }
               }
        // Emits text after the last nested list; an empty buffer is dropped by addBulletItem.
        addBulletItem(listItem.toString(), depth, order)
    }

    fun processUnorderedList(element: Element, depth: Int) {
        // Only li, ul and ol children are handled; list items get a null order so their bullet
        // depends on depth.
        element.children()
               .forEachChildUntilTruncated {
                   when (it.tagName()) {
                       "li" -> processListItem(it, depth, null)
                       "ul" -> processUnorderedList(it, depth + 1)
                       "ol" -> addOrderedList(it, depth + 1)
                   }
               }
    }

    fun addOrderedList(item: Element, depth: Int) {
        // The counter is local to this list and advances only on li, so nested lists do not shift
        // it and a nested ol starts again at 1.
        var order = 1
        item.children()
              .forEachChildUntilTruncated {
                  when (it.tagName()) {
                      "li" -> {
                          Timber.v("Adding Ordered List Item")
                          processListItem(it, depth, order++)
                      }
                      "ol" -> {
                          Timber.v("Adding Nested Ordered List")
                          addOrderedList(it, depth + 1)
                      }
                      "ul" -> {
                          Timber.v("Adding Nested Unordered List")
                          processUnorderedList(it, depth + 1)
                      }
                  }
              }
    }
    //endregion

    //region Lifecycle
    override fun onInitializeLayout(view: View) {
        // Makes blocksContainer the parent that addChild places children into.
        this.attachChildContainer(binding.blocksContainer)
        binding.seeMore.setOnClickListener { moreClickListener?.accept(this) }
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        // Fade and button are hidden at the start of every populate so an untruncated render does
        // not keep them from a previous one.
        binding.fadeOut.invisible()
        binding.seeMore.visible(false)

        // Returns before clearChildren, so blank content leaves any existing children in place.
        if(model.hasHtmlContent().not()) return
        this.clearChildren()
        Timber.d("Processing DOM...")
        val doc = Jsoup.parse(model.htmlContent)
        // A body with no element children, such as bare text, becomes one paragraph of body text
        // with markup removed.
        if(doc.body().children().isEmpty()) {
            val paragraph = doc.body().text()
            addTextBlock(paragraph, 1100)
            return
        }
        // Only top-level body elements are handled; unrecognized tags add nothing but still go
        // through the truncation check.
        for (element in doc.body().children()) {
            when (element.tagName()) {
                "p" -> {
                    Timber.v("Adding Paragraph")
                    val bulletText = StringBuilder()
                    // Images split a paragraph so order is kept: <p>A<img src=x>B</p> becomes text
                    // "A", image x, then text "B".
                    element.childNodes()
                           .forEachNodeUntilTruncated { node ->
                               if (node is Element && (node.tagName() == "img"
                                       || node.tagName() == "a" && node.children().isNotEmpty() && node.child(0).hasAttr("src"))) {
                                   // Images break the paragraph into separate text blocks
                                   addParagraph(bulletText.toString())
                                   bulletText.setLength(0)
                                   processImage(node)
                               } else {
                                   bulletText.append(node.outerHtml())
                               }
                           }
                    val paragraph = bulletText.toString()
                    if (paragraph.isNotEmpty()) addTextBlock(paragraph, 1100)
                }
                "h1" -> addTextBlock(element.text().also { t -> Timber.v("Adding Header 1 : '$t'") }, 1000)
                "h2" -> addTextBlock(element.text().also { t -> Timber.v("Adding Header 2 : '$t'") }, 1001)
                "h3" -> addTextBlock(element.text().also { t -> Timber.v("Adding Header 3 : '$t'") }, 1002)
                "h4" -> addTextBlock(element.text().also { t -> Timber.v("Adding Header 4 : '$t'") }, 1003)
                "h5" -> addTextBlock(element.text().also { t -> Timber.v("Adding Header 5 : '$t'") }, 1004)
                "h6" -> addTextBlock(element.text().also { t -> Timber.v("Adding Header 6 : '$t'") }, 1005)
                "pre" -> addTextBlock(element.text().also { t -> Timber.v("Adding Pre-Formatted : '$t'") }, 1010)
                "ul" -> {
                    Timber.v("Adding Unordered List")
                    // Top-level lists start at depth 1, so their bullets get one pixel_20dp left
                    // margin.
                    processUnorderedList(element, 1)
                }
                "ol" -> {
                    Timber.v("Adding Ordered List")
                    addOrderedList(element, 1)
                }
                "blockquote" -> {
                    Timber.v("Adding Block Quote : '${element.html()}'")
                    // The whole quote's inner HTML becomes one bullet item with a quote bullet,
                    // style 3 and pixel_20dp left, top and bottom margins.
                    BulletTextModel()
                                       .setTextAsHtml(element.html())
                                       .setThemeContext(themeContext)
                                       .setBulletAsQuote()
                                       .let { BulletTextComponent(it) }
                                       .setStyle(3)
                                       .withLeftMarginRes(R.dimen.pixel_20dp)
                                       .withTopMarginRes(R.dimen.pixel_20dp)
                                       .withBottomMarginRes(R.dimen.pixel_20dp)
                                       .let { this.addChild(it) }
                }
                "hr" -> {
                    Timber.v("Adding Horizontal Rule")
                    this.addChild(DividerComponent.lineDividerLightBg())
                }
                "br" -> {
                    Timber.v("Adding Break")
                    this.addChild(DividerComponent.spaceDivider10dp())
                }
            }
            // Checked after each top-level element, so the element that crosses the limit stays
            // and the container is clamped to the truncation height beneath the fade.
            if(isContentTruncated()) {
                Timber.d("Content height exceeded maximum. Truncating '${element.tagName()}'...")
                ViewHelper.alterViewDimensions(binding.blocksContainer, -1, getDimen(model.truncationHeightRes!!))
                binding.fadeOut.visible(true)
                binding.seeMore.visible(model.hasSeeMoreText())
                if(model.hasSeeMoreText()) {
                    // The label is resolved by passing this component to seeMoreText.get.
                    binding.seeMore.setButtonModel(ButtonViewModel.asNavItemSecondary(model.seeMoreText.get(this)))
                }
                // Stops processing the remaining top-level elements once truncated.
                break
            }
        }
    }
    //endregion

    //region Properties
    override fun getLayoutResource(): Int
        = R.layout.component_html_blocks

    /**
     * Fluent setters store a listener and return this component for chaining;
     * setOnMoreClickListener accepts only a non-null handler.
     */
    fun setOnVideoClickListener(handler: MNBiConsumer<HtmlBlocksComponent, JSVideoSourceData>?): HtmlBlocksComponent {
        videoClickListener = handler
        return this
    }

    fun setOnLinkClickListener(handler: MNBiConsumer<HtmlBlocksComponent, String>?): HtmlBlocksComponent {
        linkClickListener = handler
        return this
    }

    fun setOnMoreClickListener(handler: MNConsumer<HtmlBlocksComponent>): HtmlBlocksComponent {
        moreClickListener = handler
        return this
    }
    //endregion
}
