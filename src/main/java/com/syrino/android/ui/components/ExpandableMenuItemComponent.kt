/*
 * Builds an expandable menu row in code: a padded header with the title and an arrow sits above a
 * hidden vertical container for the child rows, which is handed to attachChildContainer. Opening
 * and closing go through the accordion methods inherited from AccordionHostComponent, and header
 * taps choose between them by expandMode. onPopulateView fills the title from the MenuItemModel
 * and points the arrow up while the row is open and down while it is closed.
 */
package com.syrino.android.ui.components

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction

/**
 * A menu row that opens to show child rows below it. Expand modes: 1 each tap opens or closes,
 * 3 a tap only opens.
 */
class ExpandableMenuItemComponent(model: MenuItemModel) : AccordionHostComponent<ExpandableMenuItemComponent, MenuItemModel>(model)
{
    val expandableModel: MenuItemModel
        get() = model

    /**
     * 1 toggles on each tap and 3 only opens; any other value makes header taps do nothing.
     */
    var expandMode: Int = 1

    private lateinit var title: TextView
    private lateinit var arrow: ImageView

    /**
     * Closes when open and opens when closed, passing a no-op action either way.
     */
    fun toggleExpanded()
    {
        if (isAccordionOpen) closeAccordion(false, MNAction { }) else openAccordion(false, MNAction { })
    }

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
        val padding = resolveDimen(R.dimen.pixel_16dp)
        val header = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding, padding, padding)
            // Ignored when the model is disabled; in mode 3 a tap on an open row does nothing.
            setOnClickListener {
                if (model.isEnabled)
                {
                    when
                    {
                        expandMode == 1 -> toggleExpanded()
                        expandMode == 3 && !isAccordionOpen -> openAccordion(false, MNAction { })
                    }
                }
            }
        }
        title = TextView(context).apply { textSize = 16f; setTextColor(resolveColor(R.color.grey_1)) }
        arrow = ImageView(context)
        // Width 0 with weight 1 gives the title all the width the arrow leaves, so the arrow stays
        // at the end.
        header.addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        header.addView(arrow)
        // Starts hidden; the child rows appear only when the row is opened.
        val children = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; visibility = View.GONE }
        (rootView as ViewGroup).addView(header)
        rootView.addView(children)
        attachChildContainer(children)
        detachRootViewClickListener()
    }

    override fun onRenderLayout()
    {
        applyMargins()
    }

    override fun onPopulateView()
    {
        title.text = model.title.get(viewContext)
        // The arrow is set here, so it matches the open state each time the row is populated
        // again.
        arrow.setImageResource(if (isAccordionOpen) R.drawable.arrow_tip_up else R.drawable.arrow_tip_down)
    }
}
