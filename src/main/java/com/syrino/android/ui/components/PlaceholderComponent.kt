/*
 * Stands in a spinner for content that has not loaded yet, then swaps in the loaded component.
 * createView builds a bare FrameLayout root, onInitializeLayout adds a centered 32dp spinner,
 * onRenderLayout sizes the root and tints the spinner from the style, and onPopulateView puts in
 * the child if one was added. A child and a custom height each override the style's height, and
 * the child wins over both. addChild may run before or after the layout exists: before,
 * onPopulateView shows the child later; after, it is shown at once.
 */
package com.syrino.android.ui.components

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * A loading spinner that holds the place of content still on its way. Styles: 0 white spinner,
 * 1 dark spinner, 2 white and tall, 3 dark and tall, 4 dark in 250dp, 5 dark and short.
 */
class PlaceholderComponent @JvmOverloads constructor(
    model: ViewComponentModel = ViewComponentModel()
) : BaseComponent<PlaceholderComponent, ViewComponentModel>(model)
{
    /**
     * Each factory only sets the style; no view exists until createView runs.
     */
    companion object
    {
        @JvmStatic
        fun whiteSpinnerPlaceholder() = PlaceholderComponent().setStyle(0)

        @JvmStatic
        fun darkSpinnerPlaceholder() = PlaceholderComponent().setStyle(1)

        @JvmStatic
        fun whiteSpinnerTallPlaceholder() = PlaceholderComponent().setStyle(2)

        @JvmStatic
        fun darkSpinnerTallPlaceholder() = PlaceholderComponent().setStyle(3)

        @JvmStatic
        fun darkSpinner250DpPlaceholder() = PlaceholderComponent().setStyle(4)
    }

    var style: Int = 0
        private set

    /**
     * Created in onInitializeLayout; onRenderLayout and showChild both read it, so they must run
     * after that.
     */
    private lateinit var spinner: ProgressBar

    /**
     * A height in pixels that replaces the style's height; 0 uses the style's.
     */
    private var customHeight = 0

    fun setStyle(style: Int): PlaceholderComponent
    {
        this.style = style
        return this
    }

    fun setCustomHeight(height: Int): PlaceholderComponent
    {
        customHeight = height
        // Re-renders at once so a placeholder already on screen takes the new height; before the
        // layout exists, the next render picks the height up.
        if (isLayoutInitialized) onRenderLayout()
        return this
    }

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        // The root is made only once, so a second call keeps the same FrameLayout and the spinner
        // and child already inside it.
        if (!hasRootView())
        {
            rootView = FrameLayout(inflater.context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        return super.createView(inflater, container, savedInstanceState)
    }

    override fun onInitializeLayout(rootView: View)
    {
        spinner = ProgressBar(rootView.context).apply { isIndeterminate = true }
        (rootView as ViewGroup).addView(spinner, FrameLayout.LayoutParams(
            resolveDimen(R.dimen.pixel_32dp), resolveDimen(R.dimen.pixel_32dp), Gravity.CENTER))
    }

    override fun onRenderLayout()
    {
        // A child always gets a wrapped height. Otherwise a positive custom height wins, and then
        // the style decides: 2 and 3 give 160dp, 4 gives 250dp, 5 gives 48dp, and 0, 1 or any
        // other value gives 80dp.
        val height = if (child != null) ViewGroup.LayoutParams.WRAP_CONTENT else if (customHeight > 0) customHeight else when (style)
        {
            2, 3 -> resolveDimen(R.dimen.pixel_160dp)
            4 -> resolveDimen(R.dimen.pixel_250dp)
            5 -> resolveDimen(R.dimen.pixel_48dp)
            else -> resolveDimen(R.dimen.pixel_80dp)
        }
        // createView gave the root MarginLayoutParams, so usually only their height changes here
        // and the margins on them survive.
        rootView.layoutParams = (rootView.layoutParams ?: ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
            .apply { this.height = height }
        // Even styles are white except 4: 0 and 2 give white, while 1, 3, 4 and 5 give grey_3.
        val color = if (style % 2 == 0 && style != 4) R.color.white else R.color.grey_3
        spinner.indeterminateTintList = ColorStateList.valueOf(resolveColor(color))
        applyMargins()
    }

    /** What loaded in the placeholder's place: shown instead of the spinner, at its own height. */
    private var child: com.syrino.android.ui.components.todo_base.BaseComponent<*, *>? = null

    fun addChild(component: com.syrino.android.ui.components.todo_base.BaseComponent<*, *>): PlaceholderComponent
    {
        child = component
        component.attachSubscriptionContext(subscriptionContext)
        // Without a layout there is no root to add to; onPopulateView adds the child once the
        // layout exists.
        if (isLayoutInitialized) showChild()
        return this
    }

    private fun showChild()
    {
        val component = child ?: return
        val root = rootView as ViewGroup
        // Reuses the child's view if it already has one, otherwise builds it against this root.
        val view = if (component.hasRootView()) component.rootView else component.createView(LayoutInflater.from(root.context), root)
        (view.parent as? ViewGroup)?.removeView(view)
        // The spinner is hidden rather than removed, so the child simply takes its place in the
        // frame.
        spinner.visibility = View.GONE
        root.addView(view)
        rootView.layoutParams = rootView.layoutParams?.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
        component.renderAndPopulate()
    }

    override fun onPopulateView()
    {
        val component = child ?: return
        // Shows the child only when its view is missing or sits under another parent, so repeated
        // populates do not add it twice.
        if (!component.hasRootView() || component.rootView.parent !== rootView) showChild()
    }
}
