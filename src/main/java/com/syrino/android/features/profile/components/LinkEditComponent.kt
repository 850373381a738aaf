/*
 * A single link-entry row: a text input with a status icon, a spinner and an error text, all
 * driven by the model's error, resolved-link and busy flags. Typing passes the trimmed text to
 * onTextChangedListener. If the row had an error or a resolved link, typing also clears both and
 * marks the model dirty, so the icon only ever reflects the text that produced it. onPopulateView
 * chooses the icon and writes the resolved URL back into the input while model events are
 * suspended. onRenderLayout colours the input stroke, and onShowSpinner swaps the icon for the
 * spinner while the row is busy.
 */
package com.syrino.android.features.profile.components

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.compose.runtime.internal.StabilityInferred

import app.profile.link.LinkEditorActionListener

import app.text.TextChecks

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.models.Stroke
import com.syrino.android.databinding.ComponentLinkEditBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.load
import com.syrino.android.extensions.hidden
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

@StabilityInferred(parameters = 0)
class LinkEditComponent(model: LinkEditModel) : BaseComponent<LinkEditComponent, LinkEditModel>(model)
{
    /**
     * The binding is built by BindingInitializer, which binds the layout to rootView.
     */
    private val binding by AutoComponentViewBinding(this) { BindingInitializer().invoke() }

    var onTextChangedListener: MNConsumer<String>? = null
    var onEditorActionListener: MNConsumer<Int>? = null

    override fun getLayoutResource(): Int = R.layout.component_link_edit

    override fun onInitializeLayout(view: View)
    {
        binding.input.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit

                override fun afterTextChanged(text: Editable?)
                {
                    // While events are suspended, as onPopulateView does around its own setText, a
                    // text change neither notifies the listener nor resets the resolved link.
                    if (model.areEventsSuspended()) return
                    onTextChangedListener?.accept(getInputText())
                    // Returning early when there is nothing to reset keeps markDirty from running
                    // on every keystroke.
                    if (!model.hasError && !model.hasResolvedLink) return
                    model.hasError = false
                    // The resolved link is replaced with a fresh empty EmbeddedLinkData rather
                    // than null.
                    model.resolvedLink = EmbeddedLinkData()
                    model.markDirty()
                }
            })

            setOnEditorActionListener(LinkEditorActionListener(this@LinkEditComponent))
        }
    }

    override fun onPopulateView()
    {
        // The icon is hidden while busy or when neither flag is set, and an error takes precedence
        // over a resolved link; for example, with hasError and hasResolvedLink both true, the
        // exclamation icon is shown.
        if (!shouldShowFavicon())
        {
            binding.favicon.gone()
        }
        else if (model.hasError)
        {
            binding.favicon.visible()
            binding.favicon.setImageResource(R.drawable.exclaim_24)
            ColorPainter.paint(binding.favicon, R.color.color_14)
        }
        else if (model.hasResolvedLink)
        {
            binding.favicon.visible()
            // This removes any tint left from the error icon, so a loaded favicon is drawn
            // untinted; the check fallback below repaints its own tint.
            binding.favicon.clearColorFilter()

            // A blank favicon URL falls back to a tinted check icon, and any other URL is loaded
            // into the view.
            when (TextChecks.isBlank(model.resolvedLink.faviconUrl))
            {
                false -> binding.favicon.load(model.resolvedLink.faviconUrl)
                true -> binding.favicon.apply {
                    setImageResource(R.drawable.check_breakout_circle_24)
                    ColorPainter.paint(this, R.color.color_5)
                }
            }
        }

        if (model.hasResolvedLink)
        {
            // Keeps the text watcher from clearing the resolved link while the text is set
            model.suspendEvents()
            binding.input.setText(model.resolvedLink.url)
            model.resumeEvents()
        }

        // The error text stays hidden while the row is busy, even if hasError is set.
        binding.errorText.hidden(model.isBusy || !model.hasError)
    }

    override fun onRenderLayout()
    {
        // The stroke turns color_14 on error and is white otherwise, which matches the error
        // icon's tint.
        ColorPainter.paintBackgroundStroke(binding.inputLayout, Stroke.createDefaultWidth(if (model.hasError) MNColor.color_14 else MNColor.white))
    }

    override fun onShowSpinner(busy: Boolean)
    {
        // Visibility is read from model.isBusy through shouldShowFavicon rather than from the busy
        // argument.
        binding.favicon.visible(shouldShowFavicon())
        binding.spinner.visible(busy)
    }

    override fun requestFocus() = apply {
        binding.input.requestFocus()
        AppUtil.showKeyboard(binding.input)
    }

    /**
     * It returns this so the call can be chained in infix form.
     */
    infix fun setOnTextChangedListener(listener: MNConsumer<String>) = apply {
        onTextChangedListener = listener
    }

    fun shouldShowFavicon(): Boolean = !model.isBusy && (model.hasError || model.hasResolvedLink)

    fun getInputText(): String = binding.input.trimmedText

    private inner class BindingInitializer : () -> ComponentLinkEditBinding
    {
        override fun invoke(): ComponentLinkEditBinding
        {
            return ComponentLinkEditBinding.bind(rootView)
        }
    }
}
