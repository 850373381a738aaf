/*
 * Places two CustomButtons side by side in equal halves with an 8dp gap. The left one shows only
 * while leftButtonClickAction is set at render time; the main one takes its text from the model's
 * title and passes taps to clickHandler. When the left button is gone the main one fills the row,
 * because LinearLayout leaves gone children out when sharing out weight.
 */
package com.syrino.android.ui.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.payments.listeners.ClickActionListener
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.CustomButton

/**
 * Two buttons side by side: a secondary one on the left with its own action, and the main one,
 * shown from [buttonModel], whose taps go to [clickHandler].
 */
class SplitButtonComponent(model: LegacyButtonModel) : BaseComponent<SplitButtonComponent, LegacyButtonModel>(model)
{
    val buttonModel: LegacyButtonModel
        get() = model

    var clickHandler: MNConsumer<SplitButtonComponent>? = null

    var leftButtonClickAction: MNConsumer<SplitButtonComponent>? = null

    lateinit var leftButton: CustomButton
        private set

    private lateinit var mainButton: CustomButton

    override fun getLayoutResource(): Int = 0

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
        leftButton = CustomButton(rootView.context).apply { setOnClickListener(ClickActionListener(this@SplitButtonComponent, 1)) }
        mainButton = CustomButton(rootView.context).apply {
            // Taps while the model is disabled are dropped, even if the button still receives
            // them.
            setOnClickListener { if (model.isEnabled) clickHandler?.accept(this@SplitButtonComponent) }
        }
        val gap = resolveDimen(R.dimen.pixel_8dp)
        (rootView as ViewGroup).addView(leftButton, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f).apply { marginEnd = gap })
        rootView.addView(mainButton, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        detachRootViewClickListener()
    }

    override fun onRenderLayout()
    {
        // Read only when rendering, so setting the action after render needs another render to
        // show the button.
        leftButton.visibility = if (leftButtonClickAction != null) View.VISIBLE else View.GONE
        mainButton.setTextColor(themeContext.buttonColor.get(viewContext))
        applyMargins()
    }

    override fun onPopulateView()
    {
        mainButton.text = model.title.get(viewContext)
        // The main button is also off while busy, which blocks repeat taps; the left button
        // follows only isEnabled.
        mainButton.isEnabled = model.isEnabled && !model.isBusy
        leftButton.isEnabled = model.isEnabled
    }
}
