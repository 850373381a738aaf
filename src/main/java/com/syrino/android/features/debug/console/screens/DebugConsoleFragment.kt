/*
 * A full-screen debug console that implements DebugConsoleOutput by sending colored text to a
 * ConsoleView. onSetupComponents builds the title bar with three icon or title callbacks, then
 * creates and configures the console and adds it as the body. It then prints the opening banner
 * and prompt and gives the console focus. Typed input goes to a ConsoleInputConsumer that receives
 * this fragment and the console. Because console is lateinit, clear, write and writeLine work only
 * after onSetupComponents has assigned it.
 */
package com.syrino.android.features.debug.console.screens

import app.callbacks3.CallbackDispatcher
import app.consumers5.SwitchConsumer2
import app.dispatch7.BoundConsumer
import app.listeners.debug.ConsoleInputConsumer
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.features.debug.console.DebugConsoleOutput
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.ConsoleView

class DebugConsoleFragment : FullComponentFragment(), DebugConsoleOutput, DisableSpaceContext
{
    // Created once for this fragment with color style 3; onSetupComponents later sets its title
    // and icons before handing it to a TitleComponent.
    val titleModel = TitleModel.createFor(this)
                               .setColorStyle(3)

    // Assigned only in onSetupComponents; any output call that runs earlier throws
    // UninitializedPropertyAccessException.
    lateinit var console: ConsoleView

    override fun clear()
    {
        this.console.clear()
    }

    // Both spans cover the whole range from 0 to length, so every character gets the same colors.
    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from inheriting them. Colors are
    // resolved through MNColor.get with this fragment as the context.
    private fun buildColoredText(text: String, foregroundColor: MNColor, backgroundColor: MNColor): SpannableString
    {
        val coloredText = SpannableString(text)
        coloredText.setSpan(ForegroundColorSpan(foregroundColor.get(this)), 0, coloredText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        coloredText.setSpan(BackgroundColorSpan(backgroundColor.get(this)), 0, coloredText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return coloredText
    }

    // With echo true, the prompt is preceded by the initial message, the full version info and a
    // blank line. The prompt itself uses write, not writeLine, so input continues on the same
    // line. scrollToEnd keeps that line in view.
    fun showPrompt(echo: Boolean)
    {
        if (echo)
        {
            val message = ContextResolver.getString(this, R.string.debug_console_initial_prompt)
            this.writeLine(message, MNColor.white, MNColor.transparent)
            this.writeLine(AppUtil.fullVersionInfo, MNColor.grey_7, MNColor.transparent)
            this.writeLine()
        }

        val prompt = ContextResolver.getString(this, R.string.debug_console_prompt)
        this.write(prompt, MNColor.fromColorRes(R.color.debug_prompt), MNColor.transparent)
        this.console.scrollToEnd()
    }

    override fun onSetupComponents()
    {
        // Each callback builds a new consumer from this fragment and a fixed integer on every
        // invocation, rather than holding one instance.
        TitleComponent(titleModel.setTitle(R.string.debug_console_title, { BoundConsumer(this, 2).accept(it) })
                                 .setPrimaryRightIcon(R.drawable.expand_16, { CallbackDispatcher(this, 3).accept(it) })
                                 .setSecondaryRightIcon(R.drawable.text_boxed_16, { SwitchConsumer2(this, 7).accept(it) }))
                .attachToFragment(this)

        // The view is created with the fragment's context and fills its parent, matching the body
        // component's match-parent height below.
        this.console = ConsoleView(this.context)
        this.console.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        this.console.setInputEnabled(true)
        this.console.setEchoEnabled(true)
        this.console.setAutoScroll(true)
        // A fresh ConsoleInputConsumer is built for every input, so it holds no state between
        // lines.
        this.console.setInputHandler { view, input -> ConsoleInputConsumer(this, this.console).accept(view, input) }
        // Setting any listener also marks the view clickable, even though this handler does
        // nothing.
        this.console.setOnClickListener({ })

        this.addBodyComponent(
                ViewComponent(this.console)
                        .apply { model.setHeightMatchParent() }
        )

        // Passing true prints the banner, which happens only on this first setup.
        this.showPrompt(true)

        // Focus is requested last, after the view has been added to the body, so keyboard input
        // goes to the console.
        this.console.requestFocus()
    }

    override fun write(message: String, foregroundColor: MNColor, backgroundColor: MNColor)
    {
        this.console.write(this.buildColoredText(message, foregroundColor, backgroundColor))
    }

    override fun writeLine()
    {
        this.console.writeLine()
    }

    override fun writeLine(message: String, foregroundColor: MNColor, backgroundColor: MNColor)
    {
        this.console.writeLine(this.buildColoredText(message, foregroundColor, backgroundColor))
    }

    // Always true, so navigation treats this screen as a popup.
    override fun isPopupNavigation(): Boolean
    {
        return true
    }
}
