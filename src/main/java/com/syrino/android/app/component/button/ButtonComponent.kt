package com.syrino.android.app.component.button

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import app.ui.ButtonDimens
import com.syrino.android.R
import com.syrino.android.extensions.sanitizeColorWithFallback
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.CustomButton

/**
 * Draws a [ButtonModel]: a [CustomButton] inside a frame that also holds a spinner shown while
 * the model is busy. Colours, corner radius, text style and icon come from the model's
 * [ButtonComponentStyle] applied to its theme. The component can also be attached to a layout
 * placeholder (e.g. an included composite_container), into which it adds its frame.
 */
open class ButtonComponent(model: ButtonModel) : BaseComponent<ButtonComponent, ButtonModel>(model)
{
    lateinit var button: CustomButton
        private set

    private lateinit var spinner: ProgressBar

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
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
        val frame: ViewGroup = when (rootView)
        {
            is FrameLayout -> rootView
            is ViewGroup -> FrameLayout(rootView.context).also {
                rootView.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            else -> throw IllegalArgumentException("ButtonComponent needs a ViewGroup root, got ${rootView.javaClass.name}")
        }
        button = CustomButton(frame.context).apply {
            isAllCaps = false
            gravity = Gravity.CENTER
        }
        frame.addView(button, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        spinner = ProgressBar(frame.context).apply {
            isIndeterminate = true
            visibility = View.GONE
        }
        val spinnerSize = resolveDimen(R.dimen.pixel_24dp)
        frame.addView(spinner, FrameLayout.LayoutParams(spinnerSize, spinnerSize, Gravity.CENTER))
        // The button consumes touches itself, so clicks are taken from it rather than the frame.
        attachViewClickListener(button)
    }

    override fun onRenderLayout()
    {
        val style = model.componentStyle
        val theme = model.themeContext
        val context = viewContext

        if (style.textStyleResId != 0)
        {
            TextViewCompat.setTextAppearance(button, style.textStyleResId)
        }
        button.isAllCaps = style.textIsAllCaps

        val background = GradientDrawable().apply {
            cornerRadius = if (style.cornerRadius != 0) resolveDimen(style.cornerRadius).toFloat() else 0f
            // with no network yet (before sign-in) the theme has no colours: the app's brand colour and white stand in
            setColor(style.computeBackgroundColor(theme).orTransparent(context).sanitizeColorWithFallback(resolveColor(R.color.primary_brand_color)))
            val stroke = style.computeStrokeColor(theme)
            if (stroke.isNotEmpty())
            {
                setStroke(resolveDimen(R.dimen.pixel_1dp), stroke.get(context))
            }
        }
        button.background = background
        // The button has no theme style, so no padding: its text would touch and spill over its edge.
        val padding = resolveDimen(ButtonDimens.getButtonPaddingRes(style))
        button.setPadding(padding, padding, padding, padding)
        button.setTextColor(style.computeTextColor(theme).get(context).sanitizeColorWithFallback(resolveColor(R.color.white)))

        val spinnerColor = if (style.computeSpinnerColor(theme) == 1) R.color.grey_1 else R.color.white
        spinner.indeterminateTintList = ColorStateList.valueOf(resolveColor(spinnerColor))
    }

    override fun onPopulateView()
    {
        val style = model.componentStyle
        val context = viewContext
        button.text = if (model.isBusy) "" else model.buttonText.get(context)

        if (model.hasIcon())
        {
            val icon = ContextCompat.getDrawable(context, model.iconRes)?.mutate()
            if (icon != null)
            {
                val size = if (style.iconSize != Int.MIN_VALUE && style.iconSize != 0) resolveDimen(style.iconSize) else icon.intrinsicWidth
                icon.setBounds(0, 0, size, size)
                val iconColor = style.computeIconColor(model.themeContext)
                    .takeIf { it.isNotEmpty() } ?: style.computeTextColor(model.themeContext)
                icon.setTint(iconColor.get(context))
            }
            if (model.iconAtEnd) button.setCompoundDrawablesRelative(null, null, icon, null)
            else button.setCompoundDrawablesRelative(icon, null, null, null)
            button.compoundDrawablePadding = style.iconTextPadding.get(context).coerceAtLeast(0)
        }
        else
        {
            button.setCompoundDrawablesRelative(null, null, null, null)
        }
        applyEnabled()
    }

    override fun onShowSpinner(isBusy: Boolean)
    {
        if (!isLayoutInitialized) return
        spinner.visibility = if (isBusy) View.VISIBLE else View.GONE
        button.text = if (isBusy) "" else model.buttonText.get(viewContext)
        applyEnabled()
    }

    override fun onEnableChanged(enabled: Boolean)
    {
        // The style may depend on the state (as sign-up's Create account does), so it is applied again.
        if (isLayoutInitialized) { onRenderLayout(); applyEnabled() }
    }

    override fun shouldInvokeOnClick(): Boolean = model.isEnabled && !model.isBusy

    private fun applyEnabled()
    {
        button.isEnabled = model.isEnabled && !model.isBusy
        button.alpha = if (model.isEnabled) 1f else 0.5f
    }

    private fun com.syrino.android.app.models.colors.MNColor.orTransparent(context: android.content.Context): Int =
        if (isEmpty()) android.graphics.Color.TRANSPARENT else get(context)
}
