/*
 * A settings row with a title that opens and closes an inline text editor, with save and cancel
 * icons. Opening happens on a row tap or when model.toggled turns true. Typing is passed to the
 * model as dirty text. Saving, from the save icon or the keyboard action, shows a spinner and asks
 * the model's save handler; a true result closes the editor and commits the text. Cancelling
 * closes it and reverts. The local expanded flag and model.toggled are kept equal, so
 * onPopulateView acts only when the model asks for a different state.
 */
package com.syrino.android.features.settings.components

import android.view.View
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSettingsEditBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class SettingsEditComponent(model: SettingsEditModel) :
    BaseComponent<SettingsEditComponent, SettingsEditModel>(model) {

    val b by AutoComponentViewBinding(this) { ComponentSettingsEditBinding.bind(rootView) }

    /**
     * Mirrors model.toggled after each expand or collapse; onPopulateView compares the two so a
     * repopulate with no change doesn't reset the editor text or focus.
     */
    private var expanded = false

    // Suppresses text change signals while the editor text is set programmatically
    var updatingText = false

    override fun getLayoutResource() = R.layout.component_settings_edit

    override fun onInitializeLayout(view: View) {
        detachRootViewClickListener()
        b.root.setOnClickListener { if (expanded) collapseEditor(false) else expandEditor() }

        b.inputEdit.addAfterTextChangedWatcher { text ->
            if (updatingText) return@addAfterTextChangedWatcher
            model.signalTextChanged(text.toString())
        }

        b.inputEdit.setOnEditorActionListener { _, _, _ ->
            onShowSpinner(true)
            // The spinner hides the icons until the handler answers; on false the editor stays
            // open with the typed text, so the user can retry.
            model.signalEditSave {
                onShowSpinner(false)
                if (it) collapseEditor(true)
            }
            // Returning true consumes the editor action.
            true
        }

        b.iconSave.setOnClickListener {
            onShowSpinner(true)
            model.signalEditSave {
                onShowSpinner(false)
                if (it) collapseEditor(true)
            }
        }
        b.iconCancel.setOnClickListener { collapseEditor(false) }
    }

    override fun onPopulateView() {
        b.title.setText(model.title)
        b.inputEdit.hint = model.editorHint.get(b.root.context)

        // Expand or collapse
        if (model.toggled && !expanded)
            expandEditor()
        else if (!model.toggled && expanded)
            collapseEditor(false)
    }

    override fun onRenderLayout() {
        ColorPainter.paint(b.toggleIcon, R.color.grey_5)

        if (model.hasEditorLimit)
            b.inputEdit.setMaxLength(model.editorLimit)

        ColorPainter.paint(b.iconCancel, R.color.color_17)
        ColorPainter.paint(b.iconSave, R.color.color_6)
    }

    override fun onShowSpinner(busy: Boolean) {
        b.iconCancel.visible(!busy)
        b.iconSave.visible(!busy)
        b.toggleIcon.visible(!busy)
        b.spinner.visible(busy)
    }

    private fun expandEditor() {
        expanded = true
        model.toggled = true

        b.editorDivider.visible(true)
        b.editorLayout.visible(true)

        // Not locked, so the watcher may report this text, which sets dirtyText to inputText when
        // the editor opens.
        setEditorText(model.inputText, false)
        b.inputEdit.forceFocus(true)
        b.toggleIcon.setImageResource(R.drawable.chevron_down_24)
    }

    fun collapseEditor(save: Boolean) {
        expanded = false
        model.toggled = false

        b.editorDivider.visible(false)
        b.editorLayout.visible(false)

        // Save copies dirtyText into inputText; cancel copies inputText back into dirtyText and
        // restores the editor under the lock, so the restore isn't reported as a new edit.
        if (save) {
            model.commitDirtyText()
        } else {
            model.revertDirtyText()
            setEditorText(model.inputText, true)
        }

        b.inputEdit.forceClearFocus(true)
        b.toggleIcon.setImageResource(R.drawable.chevron_forward_16)
    }

    /**
     * The lock covers only the setText call; with textWatcherLock false, updatingText is left
     * untouched.
     */
    private fun setEditorText(text: String, textWatcherLock: Boolean) {
        if (textWatcherLock)
            updatingText = true

        b.inputEdit.setText(text, TextView.BufferType.EDITABLE)

        if (textWatcherLock)
            updatingText = false
    }
}
