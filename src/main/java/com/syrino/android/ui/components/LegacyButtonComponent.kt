/*
 * Builds a CustomButton in code as the root view and styles it from a LegacyButtonModel.
 * onRenderLayout picks the background and text color from the style's hundreds digit, then sets
 * text size, padding, width and gravity within the LinearLayout parent. onPopulateView shows the
 * title, or an ellipsis while busy, plus the optional start icon and the enabled state. The
 * component's setters write through to the model, and the spinner and enable callbacks rerun
 * onPopulateView once the layout exists.
 */
package com.syrino.android.ui.components

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.extensions.sanitizeColorWithFallback
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.CustomButton

/**
 * A button. Styles by hundreds: 1xx filled with the theme's button color, 2xx outlined in it,
 * 8xx text only in it (850, the live footer's, in white: it stands on the dark footer); any other
 * value is a filled grey button.
 */
open class LegacyButtonComponent(model: LegacyButtonModel) : BaseComponent<LegacyButtonComponent, LegacyButtonModel>(model)
{
    companion object
    {
        @JvmStatic
        fun create(title: MNString, style: Int): LegacyButtonComponent =
            LegacyButtonComponent(LegacyButtonModel().setTitle(title).setStyle(style))

        // A null title becomes an empty string rather than failing.
        @JvmStatic
        fun create(title: String?, style: Int): LegacyButtonComponent = create(MNString.fromString(title ?: ""), style)

        @JvmStatic
        fun create(@StringRes titleId: Int, style: Int): LegacyButtonComponent = create(MNString.fromStringRes(titleId), style)
    }

    val button: CustomButton
        get() = rootView as CustomButton

    /** The button style (see the class comment), as a property. */
    @set:JvmName("assignStyle")
    var style: Int
        get() = model.style
        set(value) { model.setStyle(value) }

    fun setAsWrapContent(): LegacyButtonComponent = apply { model.setAsWrapContent() }

    /**
     * Returns the component for chaining. The style property's setter is renamed on the JVM
     * because it would otherwise clash with this method's name and parameter.
     */
    fun setStyle(style: Int): LegacyButtonComponent
    {
        model.setStyle(style)
        return this
    }

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        if (!hasRootView())
        {
            rootView = CustomButton(inflater.context).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                isAllCaps = false
            }
        }
        return super.createView(inflater, container, savedInstanceState)
    }

    override fun onInitializeLayout(rootView: View) {}

    override fun onRenderLayout()
    {
        val button = button
        // with no network yet (before sign-in) the theme has no colours: the app's brand colour and white stand in
        val themeColor = themeContext.buttonColor.get(viewContext).sanitizeColorWithFallback(resolveColor(R.color.primary_brand_color))
        val radius = resolveDimen(R.dimen.pixel_4dp).toFloat()
        // Integer division picks the family: 150 gives 1, 250 gives 2 and 850 gives 8. Both 50
        // (giving 0) and 1000 (giving 10) fall to the grey case.
        when (model.style / 100)
        {
            1 ->
            {
                button.background = GradientDrawable().apply { cornerRadius = radius; setColor(themeColor) }
                button.setTextColor(themeContext.textOnButtonColor.get(viewContext).sanitizeColorWithFallback(resolveColor(R.color.white)))
            }
            2 ->
            {
                button.background = GradientDrawable().apply {
                    cornerRadius = radius
                    setColor(resolveColor(R.color.transparent))
                    setStroke(resolveDimen(R.dimen.pixel_1dp), themeColor)
                }
                button.setTextColor(themeColor)
            }
            8 ->
            {
                button.background = null
                // Only exactly 850 is white; other 8xx values, such as 800, use the theme color.
                button.setTextColor(if (model.style == 850) resolveColor(R.color.white) else themeColor)
            }
            else ->
            {
                button.background = GradientDrawable().apply { cornerRadius = radius; setColor(resolveColor(R.color.grey_2)) }
                button.setTextColor(resolveColor(R.color.white))
            }
        }
        // Size 1 is 12sp and 2 is 18sp; any other value, including the default 0, is 16sp.
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, when (model.size) { 1 -> 12f; 2 -> 18f; else -> 16f })
        // The button has no theme style, so no padding: its text would touch its edge and lose its last letter.
        val padding = resolveDimen(R.dimen.pixel_4dp)
        button.setPadding(padding, padding, padding, padding)
        // Existing LinearLayout params are reused, so their margins and weight survive; params of
        // any other kind are replaced.
        val params = (button.layoutParams as? LinearLayout.LayoutParams)
            ?: LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // In a row (a split container's cell) the row gives the button its width.
        if (model.isWrapContent || (button.parent as? LinearLayout)?.orientation != LinearLayout.HORIZONTAL)
            // A non-wrap button in a vertical list gets MATCH_PARENT, while the same button in a
            // horizontal row keeps the width its params already had. A wrap-content button gets
            // WRAP_CONTENT anywhere, even with no parent.
            params.width = if (model.isWrapContent) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
        params.gravity = model.horizontalAnchor
        button.layoutParams = params
        applyMargins()
        applyPadding()
    }

    override fun onPopulateView()
    {
        val button = button
        // While busy, the title is replaced by an ellipsis and the button is disabled below.
        button.text = if (model.isBusy) "…" else model.title.get(viewContext)
        if (model.hasIcon())
        {
            // hasIcon has already ruled out null and 0; the icon goes on the start side, so it
            // follows the layout direction.
            button.setCompoundDrawablesRelativeWithIntrinsicBounds(model.iconRes!!, 0, 0, 0)
            button.compoundDrawablePadding = resolveDimen(R.dimen.pixel_8dp)
        }
        else
        {
            // Clearing removes an icon left over from an earlier populate.
            button.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }
        button.isEnabled = model.isEnabled && !model.isBusy
        // Opacity follows only isEnabled, so a busy but enabled button stays fully opaque even
        // though it can't be pressed.
        button.alpha = if (model.isEnabled) 1f else 0.5f
        button.gravity = Gravity.CENTER
    }

    override fun onShowSpinner(isBusy: Boolean)
    {
        // Before the layout is initialized there is nothing to update; the populate reads the
        // model's busy flag rather than this argument.
        if (isLayoutInitialized) onPopulateView()
    }

    override fun onEnableChanged(enabled: Boolean)
    {
        if (isLayoutInitialized) onPopulateView()
    }

    fun setHorizontalAnchor(gravity: Int): LegacyButtonComponent = apply { model.setHorizontalAnchor(gravity) }
}
