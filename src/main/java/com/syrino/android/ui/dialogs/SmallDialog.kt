/*
 * Holds a small dialog's content in mutable fields and passes it to SmallDialogFragment when the
 * dialog creates its initial container. Content can be set field by field through
 * SmallDialogBuilder, which then shows the dialog. It can also be set all at once with show(title,
 * subtitle, actions, gutters), which replaces both lists before showing. showDialog in the
 * companion chains the builder into a single call. The fragment receives copies of the lists, so
 * changing them here does not alter a fragment that already exists.
 */
package com.syrino.android.ui.dialogs

import androidx.annotation.StringRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.fragments.component.BaseComponentFragment
import java.io.Serializable

/**
 * A small bottom dialog with a title, a subtitle, a list of actions and one or two gutter buttons
 * at the bottom. It is put together with [SmallDialogBuilder].
 */
class SmallDialog : SmallContainerDialog()
{
    var title: MNString? = null
    var subtitle: MNString? = null
    var titleStyle: Int = 0
    val actions = ArrayList<ActionWithTitle>()
    val gutters = ArrayList<ActionWithTitle>()
    /**
     * Read by the fragment: when there are no gutters and this is true, a single cancel button is
     * shown; when it is false, the footer stays empty.
     */
    var cancelIfGutterEmpty = true
    var autoDismissOnOutsideClick = true

    /**
     * Passes the field values as they are at this moment; create copies both lists into the
     * fragment's arguments.
     */
    override fun onCreateInitialContainer(): BaseComponentFragment =
        SmallDialogFragment.create(title, subtitle, titleStyle, actions, gutters, cancelIfGutterEmpty)

    override fun dismissOnOutsideClick(): Boolean = autoDismissOnOutsideClick

    fun hide()
    {
        dismiss()
    }

    /** Shows this dialog with the title, subtitle, actions and gutter buttons (e.g. OK, Retry). */
    fun show(title: MNString?, subtitle: MNString?, actions: List<ActionWithTitle>?, gutters: List<ActionWithTitle>?)
    {
        this.title = title
        this.subtitle = subtitle
        this.actions.clear()
        // A null list leaves the cleared list empty rather than keeping the previous entries.
        actions?.let { this.actions.addAll(it) }
        this.gutters.clear()
        gutters?.let { this.gutters.addAll(it) }
        show()
    }

    /** Shows this dialog with these gutter buttons. */
    fun show(gutters: List<ActionWithTitle>) = show(title, subtitle, actions.toList(), gutters)

    class SmallDialogBuilder @JvmOverloads constructor(val dialog: SmallDialog = SmallDialog())
    {
        fun withTitle(title: MNString?): SmallDialogBuilder = apply { dialog.title = title }

        fun withTitle(title: String?): SmallDialogBuilder = withTitle(title?.let { MNString.fromString(it) })

        fun withTitle(@StringRes titleId: Int): SmallDialogBuilder = withTitle(MNString.fromStringRes(titleId))

        fun withSubtitle(subtitle: MNString?): SmallDialogBuilder = apply { dialog.subtitle = subtitle }

        fun withSubtitle(subtitle: String?): SmallDialogBuilder = withSubtitle(subtitle?.let { MNString.fromString(it) })

        fun withSubtitle(@StringRes subtitleId: Int): SmallDialogBuilder = withSubtitle(MNString.fromStringRes(subtitleId))

        /**
         * 0 the regular title, 1 a larger one.
         */
        fun withTitleStyle(style: Int): SmallDialogBuilder = apply { dialog.titleStyle = style }

        fun addAction(action: ActionWithTitle): SmallDialogBuilder = apply { dialog.actions.add(action) }

        // Replaces all gutters with this one, so calling it twice keeps only the second.
        fun withGutter(gutter: ActionWithTitle): SmallDialogBuilder = apply {
            dialog.gutters.clear()
            dialog.gutters.add(gutter)
        }

        fun withGutters(vararg gutters: ActionWithTitle): SmallDialogBuilder = apply {
            dialog.gutters.clear()
            dialog.gutters.addAll(gutters)
        }

        /**
         * With true (the default), a dialog without gutters gets a cancel button.
         */
        fun withCancelIfGutterEmpty(cancel: Boolean): SmallDialogBuilder = apply { dialog.cancelIfGutterEmpty = cancel }

        fun withAutoDismissOnOutsideClick(dismiss: Boolean): SmallDialogBuilder = apply { dialog.autoDismissOnOutsideClick = dismiss }

        fun hasActions(): Boolean = dialog.actions.isNotEmpty()

        fun show(): SmallDialog
        {
            dialog.show()
            return dialog
        }
    }

    companion object
    {
        @JvmStatic
        fun showDialog(
            title: MNString?,
            subtitle: MNString?,
            actions: List<ActionWithTitle>?,
            gutters: List<ActionWithTitle>?
        ): SmallDialog
        {
            val builder = SmallDialogBuilder().withTitle(title).withSubtitle(subtitle)
            actions?.forEach { builder.addAction(it) }
            // Null gutters leave the list empty, so with the default cancelIfGutterEmpty the
            // dialog gets its cancel button.
            gutters?.let { builder.withGutters(*it.toTypedArray()) }
            return builder.show()
        }
    }
}
