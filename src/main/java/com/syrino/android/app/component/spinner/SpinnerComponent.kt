/*
 * Builds a FrameLayout root in code when none exists and centres a 40 dp indeterminate ProgressBar
 * in it. Its tint is chosen from the model each time the layout renders.
 */
package com.syrino.android.app.component.spinner

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent

/** A centred indeterminate spinner, white or dark grey after the model's colour. */
open class SpinnerComponent(model: SpinnerModel) : BaseComponent<SpinnerComponent, SpinnerModel>(model)
{
    lateinit var spinner: ProgressBar
        private set

    /**
     * No layout resource is used; the views are built in code.
     */
    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        // An existing root is reused; a root that is not a ViewGroup makes the cast in
        // onInitializeLayout throw.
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
        val size = resolveDimen(R.dimen.pixel_40dp)
        spinner = ProgressBar(rootView.context).apply { isIndeterminate = true }
        (rootView as ViewGroup).addView(spinner, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
    }

    override fun onRenderLayout()
    {
        // Only DARK gives grey_1; LIGHT and any other value, such as 2, give white.
        val color = if (model.color == SpinnerModel.DARK) R.color.grey_1 else R.color.white
        spinner.indeterminateTintList = ColorStateList.valueOf(resolveColor(color))
    }

    /**
     * Nothing depends on model content beyond the colour applied in onRenderLayout.
     */
    override fun onPopulateView() = Unit
}
