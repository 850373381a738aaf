/*
 * Shows a list of selectable categories in a RecyclerView and keeps each row's selection and
 * custom text in the shared `categories` list. Tapping a row flips its `isSelected`, rebinds that
 * row and reports the position to `onUpdateNextButton`. A selected custom category also shows an
 * edit text capped at 150 characters, with a live count of what is left. Listeners attached in
 * `onBindViewHolder` are detached in `onViewRecycled`, so a reused holder stops writing into the
 * category it showed before.
 */
package com.syrino.android.features.onboarding.screens

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.SelectableCategory
import com.syrino.android.databinding.SelectableCategoryItemBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible

class NetworkCategoryAdapter(
    val categories: MutableList<SelectableCategory>,
    private val customHint: String,
    val onUpdateNextButton: MNConsumer<Int>,
    val view: View
) : RecyclerView.Adapter<NetworkCategoryViewHolder>() {

    /**
     * Maps the caret offset to a layout line, and scrolls the outer `view` down by a fixed 1000 px
     * only when the caret sits on the last line of the edit text.
     */
    fun keepCaretVisible(holder: NetworkCategoryViewHolder) {
        /**
         * Given a character offset (the caret position) in a layout, "line" will always return
         * the index of the line that encompasses that offset.
         */
        val line: Int = holder.customEditText.layout.getLineForOffset(holder.customEditText.selectionStart)

        /**
         * Check if the line where the caret is situated in the edit text is the last line.
         * lineCount - Return the number of lines of text, which will always be at least 1.
         */

        if (line == holder.customEditText.layout.lineCount - 1) {
            /**
             * Scroll the view by the given pixels when the caret is on the last line.
             */
            view.scrollBy(0, 1000)
        }

    }

    override fun getItemCount(): Int {
        return categories.size
    }

    /**
     * Replaces the contents of the list passed to the constructor in place, rather than swapping
     * in a new list, then refreshes every row.
     */
    fun setItems(items: List<SelectableCategory>) {
        categories.clear()
        categories.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: NetworkCategoryViewHolder, position: Int) {
        val category: SelectableCategory = categories[position]
        // The first row gets a 32dp top margin and the last row a 32dp bottom margin; with one
        // row, position 0 matches first in the `when`, so that row gets a top margin only.
        val marginTop = if (position == 0) {
            R.dimen.pixel_32dp
        } else {
            R.dimen.pixel_0dp
        }
        val marginBottom = when (position) {
            0 -> R.dimen.pixel_0dp
            categories.size - 1 -> R.dimen.pixel_32dp
            else -> R.dimen.pixel_0dp
        }
        holder.itemView.setMarginsRes(
            R.dimen.pixel_0dp,
            marginTop,
            R.dimen.pixel_0dp,
            marginBottom
        )

        if (category.isSelected) {
            holder.selectImageView.visible()
            holder.unselectImageView.gone()

            // The edit text is filled from `category.value`, and the counter shows 150 minus the
            // length of `trimmedText`; for example, 3 characters leaves 147.
            if (category.isCustom) {
                with(holder.customEditText) {
                    visible()
                    setText(category.value)
                    hint = customHint
                    setMaxLength(150)
                }
                with(holder.remainingCharCountTextView) {
                    visible()
                    text = (150 - holder.customEditText.trimmedText.length).toString()

                }
                // `setText` runs before this watcher is added, so the initial fill does not echo
                // back. Later edits are written into `category.value` so they survive a rebind,
                // and the watcher is kept on the holder so `onViewRecycled` can remove it.
                holder.textWatcher = holder.customEditText.addAfterTextChangedWatcher { text ->
                    category.value = text.toString()
                    holder.remainingCharCountTextView.text = "${150 - holder.customEditText.trimmedText.length}"
                    keepCaretVisible(holder)
                }
                holder.customEditText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        keepCaretVisible(holder)
                    }
                }
            } else {
                // Holders are reused between rows, so both fields are hidden explicitly; otherwise
                // a row could keep a previous custom row's input.
                holder.customEditText.gone()
                holder.remainingCharCountTextView.gone()
            }
        } else {
            holder.unselectImageView.visible()
            holder.selectImageView.gone()

            holder.customEditText.gone()
            holder.remainingCharCountTextView.gone()

            // Only the unselected icon is painted here; the selected icon's tint is set once when
            // the holder is built.
            ColorPainter.paint(holder.unselectImageView, R.color.white_alpha20)
        }
        holder.descriptionTextView.text = category.title
        // The click handler captures the bound `position`, toggles the model, rebinds that row,
        // and only then notifies the listener.
        holder.itemView.setOnClickListener {
            category.isSelected = !category.isSelected
            notifyItemChanged(position)
            onUpdateNextButton.accept(position)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NetworkCategoryViewHolder {
        return NetworkCategoryViewHolder(
            SelectableCategoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
        )
    }

    /**
     * Removes the watcher and focus listener and clears the stored reference, so edits in a reused
     * holder cannot reach an earlier category.
     */
    override fun onViewRecycled(holder: NetworkCategoryViewHolder) {
        holder.textWatcher?.let {
            holder.customEditText.removeTextChangedListener(it)
        }
        holder.customEditText.onFocusChangeListener = null

        holder.textWatcher = null


        super.onViewRecycled(holder)
    }

    companion object

}
