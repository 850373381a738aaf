/*
 * Shows a DividerModel as a bare View built in code. The result is a transparent gap, a coloured
 * line, or, with fullWeight, a space that takes the free height of a vertical LinearLayout. The
 * companion's factories fill in the model. onRenderLayout sets height, weight, width and margins
 * from it, and onPopulateView paints the colour or clears the background.
 */
package com.syrino.android.ui.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.DimenRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo_base.BaseComponent

class DividerComponent(model: DividerModel) : BaseComponent<DividerComponent, DividerModel>(model)
{
    companion object
    {
        // A gap with no colour, so only its height shows.
        @JvmStatic
        fun spaceDivider(@DimenRes heightRes: Int): DividerComponent =
            DividerComponent(DividerModel().apply { this.heightRes = heightRes })

        @JvmStatic
        fun spaceDivider10dp() = spaceDivider(R.dimen.pixel_10dp)

        @JvmStatic
        fun spaceDivider20dp() = spaceDivider(R.dimen.pixel_20dp)

        @JvmStatic
        fun spaceDivider40dp() = spaceDivider(R.dimen.pixel_40dp)

        /**
         * A space that takes all the free height of its parent.
         */
        @JvmStatic
        fun spaceDividerFullWeight(): DividerComponent =
            DividerComponent(DividerModel().apply { fullWeight = true })

        // A line of the given height and colour, without the default side margins.
        @JvmStatic
        fun separator(@DimenRes heightRes: Int, color: MNColor): DividerComponent =
            DividerComponent(DividerModel().apply {
                this.heightRes = heightRes
                this.color = color
            })

        // A 1dp line; withMargins turns on the default side margins, and @JvmOverloads gives Java
        // callers both forms.
        @JvmStatic
        @JvmOverloads
        fun separator(color: MNColor, withMargins: Boolean = false): DividerComponent =
            DividerComponent(DividerModel().apply {
                heightRes = R.dimen.pixel_1dp
                this.color = color
                hasHorizontalMargins = withMargins
            })

        /**
         * A thin grey line for light backgrounds.
         */
        @JvmStatic
        fun lineDividerLightBg(): DividerComponent = separator(MNColor.grey_7, true)
    }

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        if (!hasRootView())
        {
            // Starts with a height of 0; onRenderLayout sets the real size.
            rootView = View(inflater.context).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
            }
        }
        return super.createView(inflater, container, savedInstanceState)
    }

    override fun onInitializeLayout(rootView: View) {}

    override fun onRenderLayout()
    {
        // A null height resource gives 0, so a plain model takes no height.
        val height = model.heightRes?.let { resolveDimen(it) } ?: 0
        // Existing LinearLayout params are reused so their margins are kept; params of any other
        // kind are replaced.
        val params = (rootView.layoutParams as? LinearLayout.LayoutParams)
            ?: LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        // In a LinearLayout, height 0 with weight 1 shares out free space, so the divider takes
        // all the height its siblings leave. Otherwise the weight is reset to 0.
        params.height = if (model.fullWeight) 0 else height
        params.weight = if (model.fullWeight) 1f else 0f
        // A null width spans the parent.
        params.width = model.width?.get(this) ?: ViewGroup.LayoutParams.MATCH_PARENT
        rootView.layoutParams = params
        // The default side margins are set before applyMargins so that they are among the margins
        // applied.
        if (model.hasHorizontalMargins) withDefaultHorizontalMargins()
        applyMargins()
    }

    override fun onPopulateView()
    {
        val color = model.color
        // Without a colour the background is cleared, leaving a transparent gap.
        if (color != null) rootView.setBackgroundColor(color.get(viewContext)) else rootView.background = null
    }
}
