/*
 * Builds a foldable section in code: a vertical root holding a header (a bold title over a
 * summary) and a container for the content, with all four views kept in b. A tap on the header
 * calls toggleExpansion with the opposite state. toggleExpansion records in the model whether the
 * state really changed. Once the layout exists it redraws the header, signals the change, fades
 * the content and adjusts the padding. Before that it only updates the model, and onPopulateView
 * later signals the pending change.
 */
package com.syrino.android.ui.components

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.transition.Fade
import androidx.transition.TransitionManager
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * A section with a header that folds its content: tapping the header flips the expansion.
 * Subclasses put their content into `b.expandedContainer`.
 */
abstract class CollapsibleContainerComponent<C : CollapsibleContainerComponent<C, M>, M : CollapsibleContainerModel>(
    model: M
) : BaseComponent<C, M>(model)
{
    /**
     * The views of the section.
     */
    class Views(val header: LinearLayout, val title: TextView, val summary: TextView, val expandedContainer: LinearLayout)

    /**
     * Set once in onInitializeLayout. Reading it before then throws, because it is lateinit.
     */
    lateinit var b: Views
        private set

    val binding: Views
        get() = b

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        if (!hasRootView())
        {
            rootView = LinearLayout(inflater.context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        return super.createView(inflater, container, savedInstanceState)
    }

    override fun onInitializeLayout(rootView: View)
    {
        val context = rootView.context
        val header = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val title = TextView(context).apply { textSize = 16f; setTypeface(typeface, Typeface.BOLD) }
        val summary = TextView(context).apply { textSize = 14f }
        val expanded = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        header.addView(title)
        header.addView(summary)
        (rootView as ViewGroup).addView(header)
        rootView.addView(expanded)
        b = Views(header, title, summary, expanded)
        detachRootViewClickListener()
        header.setOnClickListener { toggleExpansion(!model.isExpanded) }
        // This runs after b is assigned, so subclasses may use b as well as the container.
        onSetupContent(expanded)
    }

    /**
     * Hook for subclasses to fill the folding part.
     */
    open fun onSetupContent(container: LinearLayout) {}

    /** Whether the section stands on a dark background (the paid sign-up's purple): its header is then white. */
    open val isOnDark: Boolean get() = false

    fun toggleExpansion(expand: Boolean)
    {
        // Only a real change sets the flag. For example, expanding a section that is already
        // expanded leaves the flag false, so no event follows.
        if (model.isExpanded != expand) model.pendingExpandCollapseAnimation = true
        model.isExpanded = expand
        // Without a layout, only the model changes; onRenderLayout and onPopulateView show the new
        // state later.
        if (!isLayoutInitialized) return
        reRenderHeader()
        // Signalling clears the flag, so the later onPopulateView does not report the same change
        // again.
        if (model.pendingExpandCollapseAnimation) model.signalExpansionEvent()
        // Called before the visibility change, so the fade animates that change.
        TransitionManager.beginDelayedTransition(b.expandedContainer, Fade())
        // Folding removes the 16dp top and bottom padding and keeps the left and right padding.
        val spacing = resolveDimen(if (model.isExpanded) R.dimen.pixel_16dp else R.dimen.pixel_0dp)
        rootView.setPadding(rootView.paddingLeft, spacing, rootView.paddingRight, spacing)
        b.expandedContainer.visibility = if (model.isExpanded) View.VISIBLE else View.GONE
    }

    fun reRenderHeader()
    {
        b.title.text = model.title.get(viewContext)
        // A header error takes priority and shows the brand colour. Otherwise the title is white
        // on a dark background and grey_1 elsewhere.
        b.title.setTextColor(resolveColor(if (model.hasHeaderError) R.color.primary_brand_color else if (isOnDark) R.color.white else R.color.grey_1))
        b.summary.setTextColor(resolveColor(if (isOnDark) R.color.white_alpha80 else R.color.grey_3))
        val summary = model.contentSummary.get(viewContext)
        b.summary.text = summary
        // The summary shows only while the section is folded and the summary is non-empty.
        b.summary.visibility = if (!model.isExpanded && summary.isNotEmpty()) View.VISIBLE else View.GONE
    }

    override fun onRenderLayout()
    {
        // Sets the visibility directly with no transition, unlike toggleExpansion.
        b.expandedContainer.visibility = if (model.isExpanded) View.VISIBLE else View.GONE
        applyMargins()
    }

    override fun onPopulateView()
    {
        reRenderHeader()
        if (model.pendingExpandCollapseAnimation) model.signalExpansionEvent()
    }
}
