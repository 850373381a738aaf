/*
 * Builds the DropdownModel's field in code as a vertical stack of header, field and error text,
 * all added in onInitializeLayout. onRenderLayout sets colours, background and padding from the
 * style. onPopulateView writes the header, the selected entry's label or the hint, and the error,
 * and shows or hides each. A tap on the enabled field calls openDropdown, which builds one row per
 * entry inside a ScrollView in a PopupWindow as wide as the field. popupWindow stays set while a
 * popup is open so that another tap opens no second one; closeDropdown dismisses the popup and
 * clears the field.
 */
package com.syrino.android.ui.components

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import app.editor.DropdownDismissListener
import app.editor.DropdownItemClickListener
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Shows a DropdownModel: a header, the selected entry (or the hint) with an arrow, and the error
 * text. A tap opens the entries in a popup list; picking one selects it and tells the listener.
 * Style 0 is drawn for light backgrounds, 1 for dark ones.
 */
class DropdownComponent<T>(model: DropdownModel<T>) : BaseComponent<DropdownComponent<T>, DropdownModel<T>>(model)
{
    /**
     * Turns an entry into the text shown for it; without one the entry's toString is shown.
     */
    var customDataRenderer: ((T) -> String)? = null

    /**
     * Non-null while a popup is showing; openDropdown returns early while it is set.
     */
    var popupWindow: PopupWindow? = null

    private lateinit var header: TextView
    private lateinit var field: TextView
    private lateinit var error: TextView

    fun setCustomDataRenderer(renderer: (T) -> String): DropdownComponent<T> = apply { customDataRenderer = renderer }

    /**
     * The renderer is used when set; without one, toString is used.
     */
    private fun labelOf(item: T): String = customDataRenderer?.invoke(item) ?: item.toString()

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        // The root is built only once; later calls reuse it.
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
        header = TextView(context).apply { textSize = 12f }
        field = TextView(context).apply {
            textSize = 16f
            gravity = Gravity.CENTER_VERTICAL
            minHeight = resolveDimen(R.dimen.pixel_48dp)
            setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_tip_down, 0)
            // Disabled dropdowns ignore taps; isEnabled is checked at tap time, not when the
            // listener is set.
            setOnClickListener { if (model.isEnabled) openDropdown() }
        }
        error = TextView(context).apply { textSize = 12f; setTextColor(resolveColor(R.color.primary_brand_color)) }
        (rootView as ViewGroup).apply {
            addView(header)
            addView(field)
            addView(error)
        }
        detachRootViewClickListener()
    }

    override fun onRenderLayout()
    {
        // Style 1 is the dark variant.
        val dark = model.style == 1
        header.setTextColor(resolveColor(if (dark) R.color.white_alpha60 else R.color.grey_2))
        field.setBackgroundResource(R.drawable.rounded_rectangle_4dp_border_2dp)
        field.setPadding(resolveDimen(R.dimen.pixel_12dp), 0, resolveDimen(R.dimen.pixel_12dp), 0)
        applyMargins()
    }

    override fun onPopulateView()
    {
        val dark = model.style == 1
        // A header text of 0 means no header, and the header is then hidden.
        header.text = if (model.headerText != 0) resolveString(model.headerText) else ""
        header.visibility = if (model.headerText != 0) View.VISIBLE else View.GONE
        val selected = model.selectedItem
        // The selected entry's label comes first, then the hint; with neither, the field is empty.
        field.text = when
        {
            selected != null -> labelOf(selected)
            model.hintText != 0 -> resolveString(model.hintText)
            else -> ""
        }
        field.setTextColor(resolveColor(when
        {
            // The hint or empty field is grey; a chosen entry is white in the dark style and
            // grey_1 otherwise.
            selected == null -> if (dark) R.color.grey_5 else R.color.grey_3
            dark -> R.color.white
            else -> R.color.grey_1
        }))
        // A disabled field is drawn at half opacity.
        field.alpha = if (model.isEnabled) 1f else 0.5f
        error.text = if (model.hasErrorText()) resolveString(model.errorText) else ""
        error.visibility = if (model.hasErrorText()) View.VISIBLE else View.GONE
    }

    /**
     * The view of one entry in the popup list.
     */
    fun createItemView(label: String, parent: ViewGroup, selected: Boolean): View =
        TextView(parent.context).apply {
            text = label
            textSize = 16f
            gravity = Gravity.CENTER_VERTICAL
            minHeight = resolveDimen(R.dimen.pixel_48dp)
            setPadding(resolveDimen(R.dimen.pixel_16dp), 0, resolveDimen(R.dimen.pixel_16dp), 0)
            // The selected entry is marked in the brand colour.
            setTextColor(resolveColor(if (selected) R.color.primary_brand_color else R.color.grey_1))
        }

    /**
     * The view of one entry shown by a component of its own.
     */
    fun buildItemView(component: BaseComponent<*, *>, parent: ViewGroup): View
    {
        // The component builds its view under the given parent and is rendered at once.
        val view = component.createView(LayoutInflater.from(parent.context), parent)
        component.renderAndPopulate()
        return view
    }

    fun openDropdown()
    {
        // Does nothing while a popup is open or when there are no entries.
        if (popupWindow != null || model.entries.isEmpty()) return
        val context = field.context
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(resolveColor(R.color.white))
        }
        for ((index, entry) in model.entries.withIndex())
        {
            // The selected entry is found with ==, which calls equals, so an entry equal to the
            // selection is also marked.
            list.addView(createItemView(labelOf(entry), list, entry == model.selectedItem).apply {
                // The listener gets this component and the entry's position in entries.
                setOnClickListener(DropdownItemClickListener(this@DropdownComponent, index))
            })
        }
        // The popup is as wide as the field and focusable; the ScrollView lets a long list scroll.
        val popup = PopupWindow(ScrollView(context).apply { addView(list) }, field.width, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.setBackgroundDrawable(ColorDrawable(resolveColor(R.color.white)))
        popup.elevation = resolveDimen(R.dimen.pixel_4dp).toFloat()
        popup.setOnDismissListener(DropdownDismissListener(this))
        // Stored before showing, so the guard above holds while the popup is open.
        popupWindow = popup
        popup.showAsDropDown(field)
    }

    fun closeDropdown()
    {
        // Dismisses any open popup and clears the reference so the next tap can open a new one.
        popupWindow?.dismiss()
        popupWindow = null
    }
}
