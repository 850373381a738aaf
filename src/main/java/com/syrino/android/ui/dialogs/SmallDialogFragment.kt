/*
 * Builds a small dialog's screen from arguments written by create: an optional title and subtitle,
 * a column of action buttons, and a footer of gutter buttons. onSetupComponents reads the
 * arguments back each time the view is built, so the content comes back when Android recreates the
 * fragment from its bundle. Every button routes its click to onActionChosen, which runs the action
 * and may close the dialog. The body is a fixed FrameLayout rather than a scroll view, because
 * canBodyScroll returns false.
 */
package com.syrino.android.ui.dialogs

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable

/**
 * The content of a small dialog, read from its arguments: "title" and "subtitle" (MNString),
 * "actions" (a list of ActionWithTitle shown as rows) and "gutter_actions" (one or two buttons at
 * the bottom). Choosing an action runs it and, when it auto-dismisses, closes the dialog.
 */
open class SmallDialogFragment : FullComponentFragment(), DisableSpaceContext
{
    companion object
    {
        @JvmStatic
        fun create(
            title: MNString?,
            subtitle: MNString?,
            titleStyle: Int,
            actions: List<ActionWithTitle>,
            gutters: List<ActionWithTitle>,
            cancelIfGutterEmpty: Boolean
        ): SmallDialogFragment = SmallDialogFragment().apply {
            val args = arguments ?: Bundle()
            title?.let { args.putSerializable("title", it as Serializable) }
            subtitle?.let { args.putSerializable("subtitle", it as Serializable) }
            args.putInt("title_style", titleStyle)
            // The lists are wrapped in ArrayList so the bundle stores a Serializable copy that
            // does not depend on the caller's list.
            args.putSerializable("actions", ArrayList(actions))
            args.putSerializable("gutter_actions", ArrayList(gutters))
            args.putBoolean("cancel_if_gutter_empty", cancelIfGutterEmpty)
            arguments = args
        }
    }

    override fun canBodyScroll(): Boolean = false

    override fun isPopupNavigation(): Boolean = true

    @Suppress("UNCHECKED_CAST")
    private fun actionsArgument(key: String): List<ActionWithTitle> =
        (arguments?.getSerializable(key) as? List<ActionWithTitle>) ?: emptyList()

    override fun onSetupComponents()
    {
        val args = arguments ?: Bundle()
        val title = args.getSerializable("title") as? MNString
        val subtitle = args.getSerializable("subtitle") as? MNString
        val titleStyle = args.getInt("title_style", 0)

        if (title != null)
        {
            // A titleStyle of 1 picks the first text style number; 0 or any other value picks the
            // second.
            addBodyComponent(TextComponent.create(title, if (titleStyle == 1) 2162976 else 4260096, 1)
                .withHorizontalMarginsRes(R.dimen.pixel_20dp)
                .withTopMarginRes(R.dimen.pixel_20dp))
        }
        if (subtitle != null)
        {
            addBodyComponent(TextComponent.create(subtitle, 4194304, 1)
                .withHorizontalMarginsRes(R.dimen.pixel_20dp)
                .withTopMarginRes(R.dimen.pixel_8dp))
        }

        val actions = actionsArgument("actions")
        if (actions.isNotEmpty())
        {
            // One space divider opens the action block, then each action gets a line divider above
            // its button. For example, three actions add one space and three lines.
            addBodyComponent(DividerComponent.spaceDivider10dp())
            for (action in actions)
            {
                addBodyComponent(DividerComponent.lineDividerLightBg())
                addBodyComponent(createButton(action, 800))
            }
        }

        var gutters = actionsArgument("gutter_actions")
        // A missing flag counts as true. Example: no gutters with the flag true gives a
        // one-element list, so the size-1 branch shows a single cancel button.
        if (gutters.isEmpty() && args.getBoolean("cancel_if_gutter_empty", true))
        {
            gutters = listOf(ActionWithTitle(R.string.cancel))
        }
        // Only the first two gutters are shown. With two or more, the first goes left with style
        // 200 and the second goes right with style 100; a single gutter uses style 100 alone.
        when (gutters.size)
        {
            0 -> {}
            1 -> addFooterComponent(createButton(gutters[0], 100))
            else -> addFooterComponent(HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
                .setLeftComponent(createButton(gutters[0], 200))
                .setRightComponent(createButton(gutters[1], 100)))
        }
        withFooterMarginsRes(R.dimen.pixel_16dp, R.dimen.pixel_16dp, R.dimen.pixel_16dp, R.dimen.pixel_16dp)
    }

    private fun createButton(action: ActionWithTitle, style: Int): LegacyButtonComponent =
        LegacyButtonComponent(LegacyButtonModel().setTitle(action.title).setStyle(style).apply {
            setOnClickHandler(MNConsumer { onActionChosen(action) })
        })

    /**
     * Runs the chosen action; an auto-dismissing one closes the dialog afterwards.
     */
    fun onActionChosen(action: ActionWithTitle)
    {
        // The action runs before any dismissal, while the dialog is still shown.
        // dismissPopupFragment pops this screen when its host holds more than one, dismisses the
        // host when this is the last screen, and falls back to back navigation when no host was
        // attached.
        action.action.run()
        if (action.isAutoDismiss) dismissPopupFragment()
    }
}
