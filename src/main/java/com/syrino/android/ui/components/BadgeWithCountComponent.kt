/*
 * Builds a badge with a line of text under it, in code rather than from a layout resource. The
 * vertical, centred root is made in createView, and the badge and text views are added to it in
 * onInitializeLayout. Each populate copies the title, count, busy state and text from the model.
 */
package com.syrino.android.ui.components

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.BadgeWithCountView

/**
 * Shows a BadgeWithCountModel: the badge spins while the model is busy.
 */
class BadgeWithCountComponent(model: BadgeWithCountModel) : BaseComponent<BadgeWithCountComponent, BadgeWithCountModel>(model)
{
    private lateinit var badge: BadgeWithCountView
    private lateinit var additionalText: TextView

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        // An existing root is kept, so a repeat call does not replace views already set up.
        if (!hasRootView())
        {
            rootView = LinearLayout(inflater.context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        return super.createView(inflater, container, savedInstanceState)
    }

    override fun onInitializeLayout(rootView: View)
    {
        // The badge is added first, so in the vertical root the text sits under it.
        badge = BadgeWithCountView(rootView.context)
        additionalText = TextView(rootView.context).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            setTextColor(resolveColor(R.color.grey_3))
        }
        (rootView as ViewGroup).addView(badge)
        rootView.addView(additionalText)
    }

    override fun onRenderLayout()
    {
        applyMargins()
    }

    override fun onPopulateView()
    {
        badge.setTitle(model.title.get(viewContext))
        badge.count = model.count
        badge.showSpinner(model.isBusy)
        val text = model.additionalText.get(viewContext)
        additionalText.text = text
        // GONE hides empty text so it takes no space under the badge.
        additionalText.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onShowSpinner(isBusy: Boolean)
    {
        // Both views are lateinit, so populating before the layout exists would throw. Until then
        // the busy state stays in the model for the next populate.
        if (isLayoutInitialized) onPopulateView()
    }
}
