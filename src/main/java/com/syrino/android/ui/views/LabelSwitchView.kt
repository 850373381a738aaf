/*
 * Shows a label, taken from android:text, followed by a switch in a horizontal row. A tap on
 * either one goes to toggle(), which hands this view and an action code to a dispatcher. The
 * checked field changes only through setToggle, which also sets the switch, so the two stay in
 * step.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.dispatch.UiActionDispatcher
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNBiResponder

/**
 * A label (android:text) with a switch after it. A tap on either toggles it, unless the toggle responder says no;
 * the toggle callback then hears the new state.
 */
class LabelSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
{
    private val label = TextView(context)
    private val switch = SwitchCompat(context).apply { isClickable = false }

    var checked: Boolean = false
        private set

    var toggleResponder: MNBiResponder<Boolean, LabelSwitchView, Boolean>? = null

    var toggleCallback: MNBiConsumer<Boolean, LabelSwitchView>? = null

    init
    {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(label, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(switch)
        // SwitchCompat flips its own state before the click listener runs. Resetting it to checked
        // keeps the shown state tied to the field until setToggle changes it.
        switch.setOnClickListener { switch.isChecked = checked; toggle() }
        label.setOnClickListener { toggle() }
        // Only android:text is read (index 0). An unset attribute leaves the label empty, and
        // recycle() hands the array back.
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).apply {
            label.text = getText(0)
            recycle()
        }
    }

    private fun toggle()
    {
        // Both tap paths end here.
        UiActionDispatcher(this, 8).run()
    }

    fun setToggle(checked: Boolean)
    {
        this.checked = checked
        switch.isChecked = checked
    }
}
