/*
 * Lays out up to three components (left, center, right, in that order) in one horizontal
 * LinearLayout built in code, with a thin tagged divider view between neighbours. The side
 * properties and their setters share one rule: once the layout is initialized, any change rebuilds
 * the whole row through attachSides, which re-parents each side's view and then runs
 * onRenderLayout. onRenderLayout turns the model's column width code into weights applied by
 * setCell, and sets gravity, background, divider look, padding and height from the model.
 * onPopulateView only forwards renderAndPopulate to the sides whose own layout is initialized.
 */
package com.syrino.android.ui.components.containers

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Shows a left and a right component in one row, split as the model's column width says.
 */
class HorizontalSplitContainerComponent(
    model: HorizontalSplitContainerModel
) : BaseComponent<HorizontalSplitContainerComponent, HorizontalSplitContainerModel>(model)
{
    @set:JvmName("assignLeftComponent")
    var leftComponent: BaseComponent<*, *>? = null
        set(value)
        {
            field = value
            // Before initialization the side is only stored; onInitializeLayout places it later.
            if (isLayoutInitialized) attachSides()
        }

    @set:JvmName("assignRightComponent")
    var rightComponent: BaseComponent<*, *>? = null
        set(value)
        {
            field = value
            if (isLayoutInitialized) attachSides()
        }

    @set:JvmName("assignCenterComponent")
    var centerComponent: BaseComponent<*, *>? = null
        set(value)
        {
            field = value
            if (isLayoutInitialized) attachSides()
        }

    fun setCenterComponent(component: BaseComponent<*, *>?): HorizontalSplitContainerComponent
    {
        centerComponent = component
        return this
    }

    private val row: LinearLayout
        get() = rootView as LinearLayout

    fun setLeftComponent(component: BaseComponent<*, *>?): HorizontalSplitContainerComponent
    {
        leftComponent = component
        return this
    }

    fun setRightComponent(component: BaseComponent<*, *>?): HorizontalSplitContainerComponent
    {
        rightComponent = component
        return this
    }

    /**
     * Shows only the given component, on the left.
     */
    fun setVerticalAlignment(alignment: Int): HorizontalSplitContainerComponent = apply { model.setVerticalAlignment(alignment) }

    fun setLeftComponentOnly(component: BaseComponent<*, *>): HorizontalSplitContainerComponent
    {
        rightComponent = null
        centerComponent = null
        leftComponent = component
        return this
    }

    /**
     * Drops both sides and their views, so the components can be placed anew.
     */
    fun clearComponentAndViews(): HorizontalSplitContainerComponent
    {
        // Each side's view is taken out of whatever parent holds it, because when the layout is
        // not initialized the setters below do not touch the views at all.
        for (side in listOf(leftComponent, centerComponent, rightComponent))
        {
            if (side != null && side.hasRootView()) (side.rootView.parent as? ViewGroup)?.removeView(side.rootView)
        }
        // Each null assignment rebuilds the row when the layout is initialized, so the row ends up
        // empty.
        leftComponent = null
        centerComponent = null
        rightComponent = null
        return this
    }

    /**
     * Places the pair in the row: 0 start, 1 center, 2 end.
     */
    private var horizontalAlignment = 0

    fun setHorizontalAlignment(alignment: Int): HorizontalSplitContainerComponent
    {
        horizontalAlignment = alignment
        return this
    }

    override fun getLayoutResource(): Int = 0

    private companion object
    {
        const val DIVIDER_TAG = "split-divider"
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        if (!hasRootView())
        {
            rootView = LinearLayout(inflater.context).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        return super.createView(inflater, container, savedInstanceState)
    }

    override fun onInitializeLayout(rootView: View)
    {
        attachSides()
    }

    private fun attachSides()
    {
        row.removeAllViews()
        for (side in listOf(leftComponent, centerComponent, rightComponent))
        {
            if (side == null) continue
            // A divider goes before every present side except the first; with only left and right
            // set, the row is left, divider, right.
            if (row.childCount > 0) row.addView(View(viewContext).apply { tag = DIVIDER_TAG })
            // Each side shares this container's subscription context before its view is made.
            side.attachSubscriptionContext(subscriptionContext)
            // A side that already has a root keeps it; otherwise its view is created here with the
            // row as container.
            val view = if (side.hasRootView()) side.rootView else side.createView(inflater ?: LayoutInflater.from(viewContext), row)
            (view.parent as? ViewGroup)?.removeView(view)
            // Width 0 with no weight is a placeholder; onRenderLayout, called just after the loop,
            // sets the real width and weight through setCell.
            row.addView(view, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        onRenderLayout()
        // A side placed once the row is drawn shows its model now (the first layout's populate draws them later).
        if (layoutReady) onPopulateView()
    }

    /**
     * Width and weight of the left and right cell for the column width code.
     */
    private fun weights(): Pair<Float, Float> = when (model.columnWidth)
    {
        // Traced through setCell: 1 or 311 gives the left weight 0 (wraps) and the right weight 1
        // (fills); 3 gives weights 1 and 2, so the left gets a third of the free width and the
        // right two thirds; 312 leaves both wrapping; any unlisted code, such as 0, splits
        // equally.
        1, 311 -> Pair(0f, 1f)
        2, 310 -> Pair(1f, 0f)
        312 -> Pair(0f, 0f)
        3 -> Pair(1f, 2f)
        4 -> Pair(0f, 1f)
        else -> Pair(1f, 1f)
    }

    override fun onRenderLayout()
    {
        val (leftWeight, rightWeight) = weights()
        val gravity = when (model.verticalAlignment)
        {
            1 -> Gravity.CENTER_VERTICAL
            2 -> Gravity.BOTTOM
            else -> Gravity.TOP
        }
        // Vertical gravity from the model is combined with the horizontal alignment; vertical 1
        // and horizontal 2 give CENTER_VERTICAL or END.
        row.gravity = gravity or when (horizontalAlignment) { 1 -> Gravity.CENTER_HORIZONTAL; 2 -> Gravity.END; else -> Gravity.START }
        val background = model.backgroundColor?.get(viewContext)
        // Only style 2 with a background color draws the rounded bar; any other case sets the
        // background to null, clearing a bar from an earlier render.
        row.background = if (model.style == 2 && background != null) android.graphics.drawable.GradientDrawable().apply {
            cornerRadius = resolveDimen(com.syrino.android.R.dimen.pixel_4dp).toFloat()
            setColor(background)
        } else null
        // The same margin, 0 when unset, goes above and below each divider and each cell.
        val margin = model.dividerVerticalMarginRes?.let { resolveDimen(it) } ?: 0
        for (i in 0 until row.childCount)
        {
            // Only children tagged as dividers are styled here; side views are skipped.
            val divider = row.getChildAt(i).takeIf { it.tag == DIVIDER_TAG } ?: continue
            divider.visibility = if (model.showDivider) View.VISIBLE else View.GONE
            divider.setBackgroundColor(androidx.core.content.ContextCompat.getColor(viewContext, com.syrino.android.R.color.grey_6))
            divider.layoutParams = LinearLayout.LayoutParams(resolveDimen(com.syrino.android.R.dimen.pixel_1dp), ViewGroup.LayoutParams.MATCH_PARENT).apply {
                topMargin = margin
                bottomMargin = margin
            }
        }
        // One padding value is used on all four sides.
        model.internalPaddingRes?.let { resolveDimen(it) }?.let { row.setPadding(it, it, it, it) }
        model.fixedHeight?.let { height -> row.layoutParams = row.layoutParams?.also { it.height = height } }
        // The center always takes weight 1, so with code 0 and all three sides set the width
        // splits into thirds.
        centerComponent?.takeIf { it.hasRootView() }?.rootView?.let { setCell(it, 1f, gravity, margin) }
        leftComponent?.takeIf { it.hasRootView() }?.rootView?.let { setCell(it, leftWeight, gravity, margin) }
        rightComponent?.takeIf { it.hasRootView() }?.rootView?.let { view ->
            setCell(view, rightWeight, gravity, margin)
            model.customRightComponentBgColor?.let { view.setBackgroundColor(it) }
        }
        applyMargins()
        applyPadding()
    }

    private fun setCell(view: View, weight: Float, gravity: Int, margin: Int)
    {
        val params = (view.layoutParams as? LinearLayout.LayoutParams)
            ?: LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A positive weight means width 0, so LinearLayout shares the free space by weight; weight
        // 0 makes the cell wrap its content.
        params.width = if (weight > 0f) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
        params.weight = weight
        params.gravity = gravity
        params.topMargin = margin
        params.bottomMargin = margin
        view.layoutParams = params
    }

    override fun onPopulateView()
    {
        // Sides whose layout is not yet initialized are skipped.
        leftComponent?.takeIf { it.isLayoutInitialized }?.renderAndPopulate()
        centerComponent?.takeIf { it.isLayoutInitialized }?.renderAndPopulate()
        rightComponent?.takeIf { it.isLayoutInitialized }?.renderAndPopulate()
    }
}
