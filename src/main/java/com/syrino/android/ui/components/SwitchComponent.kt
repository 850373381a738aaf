/*
 * Lays out a title filling the row with a SwitchCompat at the end. A tap on the switch writes the
 * new state to the model, marks it busy and signals the click; while the model is busy or disabled
 * the tap is undone instead. onPopulateView brings the switch back in line with the model.
 */
package com.syrino.android.ui.components

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Shows a SwitchModel: the title, and a switch at the end. The switch stays still while the model
 * is busy.
 */
class SwitchComponent(model: SwitchModel) : BaseComponent<SwitchComponent, SwitchModel>(model)
{
    private lateinit var title: TextView
    private lateinit var switch: SwitchCompat

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        if (!hasRootView())
        {
            rootView = LinearLayout(inflater.context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        return super.createView(inflater, container, savedInstanceState)
    }

    override fun onInitializeLayout(rootView: View)
    {
        title = TextView(rootView.context).apply {
            textSize = 16f
            setTextColor(resolveColor(R.color.grey_1))
            setOnClickListener { model.signalTitleClick() }
        }
        switch = SwitchCompat(rootView.context).apply {
            // SwitchCompat flips isChecked before its click listener runs, so isChecked here is
            // already the new state.
            setOnClickListener {
                if (model.isBusy || !model.isEnabled)
                {
                    // Undoes the flip: a tap while busy moves the switch back to model.isToggled.
                    isChecked = model.isToggled
                    return@setOnClickListener
                }
                // The state is written before signalClick so the handler sees the new value.
                model.setToggled(isChecked)
                model.markBusy()
                model.signalClick()
            }
        }
        (rootView as ViewGroup).addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        rootView.addView(switch)
        detachRootViewClickListener()
    }

    override fun onRenderLayout()
    {
        val padding = resolveDimen(R.dimen.pixel_16dp)
        rootView.setPadding(padding, padding, padding, padding)
        applyMargins()
    }

    override fun onPopulateView()
    {
        title.text = model.title.get(viewContext)
        switch.isChecked = model.isToggled
        // A disabled switch takes no taps; the busy check in the listener covers models that are
        // enabled but busy.
        switch.isEnabled = model.isEnabled
    }
}
