/*
 * Shows a toast message as one CustomTextView built in code, since getLayoutResource returns 0.
 * createView makes that view once, onInitializeLayout routes link taps to the model's
 * signalLinkClicked with the tapped url, onRenderLayout paints a rounded background in the model's
 * background color and applies margins and padding, and onPopulateView sets the text color and the
 * html text.
 */
package com.syrino.android.ui.components

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.CustomTextView

/**
 * Shows a ToastModel: its text (links tappable) on a rounded background in the model's colors.
 */
class ToastComponent(model: ToastModel) : BaseComponent<ToastComponent, ToastModel>(model)
{
    /**
     * Valid only once createView has set the root; the cast fails if the root is any other kind of
     * view.
     */
    private val text: CustomTextView
        get() = rootView as CustomTextView

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        // An existing root is reused, so repeated createView calls keep a single view.
        if (!hasRootView())
        {
            rootView = CustomTextView(inflater.context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        return super.createView(inflater, container, savedInstanceState)
    }

    override fun onInitializeLayout(rootView: View)
    {
        text.setOnLinkClickedListener(MNBiConsumer<CustomTextView, LinkInfo> { _, link -> model.signalLinkClicked(link.url) })
    }

    override fun onRenderLayout()
    {
        text.background = GradientDrawable().apply {
            cornerRadius = resolveDimen(R.dimen.pixel_8dp).toFloat()
            setColor(model.backgroundColor.get(viewContext))
        }
        applyMargins()
        applyPadding()
    }

    override fun onPopulateView()
    {
        text.setTextColor(model.textColor.get(viewContext))
        text.setTextAsHtml(model.text)
    }
}
