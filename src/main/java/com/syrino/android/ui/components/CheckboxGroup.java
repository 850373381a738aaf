/*
 * Ties several CheckBoxComponents into one selection group. The constructor gives each checkbox a
 * click listener built from the group and its index, and seeds selectedIndices from the models
 * already checked, in ascending order. toggleIndex and clearSelection write each affected model,
 * mark it dirty and re-render it, then call toggleHandler, so the handler sees the updated
 * selection. Every selection getter reads selectedIndices.
 */
package com.syrino.android.ui.components;

import androidx.annotation.IntDef;

import app.screening.FocusToggleConsumer;

import com.syrino.android.app.callbacks.MNConsumer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class CheckboxGroup
{
    public final List<CheckBoxComponent> checkboxes = new ArrayList<>();
    public @SelectionMode int selectionMode = SelectionMode.SINGLE;
    /**
     * Holds indices in insertion order, not sorted; the first entry is what getSelectedIndex
     * reports.
     */
    public List<Integer> selectedIndices = new ArrayList<>();
    public MNConsumer<? super CheckboxGroup> toggleHandler;

    public CheckboxGroup(List<CheckBoxComponent> checkboxes)
    {
        int numberOfCheckboxes = checkboxes.size();
        for (int index = 0; index < numberOfCheckboxes; index++)
        {
            int finalIndex = index;
            CheckBoxComponent checkbox = checkboxes.get(index)
                                                   .setOnClickListener(new FocusToggleConsumer(this, finalIndex, 1));
            this.checkboxes.add(checkbox);
            // Seeding ignores selectionMode, which can only be set after construction, so several
            // indices may start selected even in SINGLE mode.
            if (checkbox.getModel()
                        .isChecked())
            {
                this.selectedIndices.add(index);
            }
        }
    }

    /**
     * Unchecks and re-renders every box, and calls toggleHandler even when nothing was selected.
     */
    public void clearSelection()
    {
        for (CheckBoxComponent checkbox : this.checkboxes)
        {
            checkbox.getModel()
                    .toggleChecked(false)
                    .markDirty();
            checkbox.renderAndPopulate();
        }
        this.selectedIndices.clear();
        if (this.toggleHandler != null)
        {
            this.toggleHandler.accept(this);
        }
    }

    public List<CheckBoxComponent> getAllCheckboxes()
    {
        // Returns a copy, so callers cannot add boxes to or remove boxes from the group.
        return new ArrayList<>(this.checkboxes);
    }

    public CheckBoxComponent getCheckbox(int index)
    {
        return this.checkboxes.get(index);
    }

    /**
     * Null when nothing is selected; in MULTI mode it is the box of the first entry in
     * selectedIndices.
     */
    public CheckBoxComponent getSelectedCheckbox()
    {
        return this.hasSelection() ? this.checkboxes.get(this.getSelectedIndex()) : null;
    }

    public CheckBoxComponent[] getSelectedCheckboxes()
    {
        if (!hasSelection())
        {
            return new CheckBoxComponent[]{};
        }

        CheckBoxComponent[] selectedCheckboxes = new CheckBoxComponent[this.selectedIndices.size()];

        int index = 0;
        for (int selectedIndex : this.selectedIndices)
        {
            selectedCheckboxes[index++] = this.checkboxes.get(selectedIndex);
        }

        return selectedCheckboxes;
    }

    /**
     * Returns -1 when nothing is selected, which also makes isFirstSelected false.
     */
    public int getSelectedIndex()
    {
        return this.hasSelection() ? this.selectedIndices.get(0) : -1;
    }

    public int getSelectedSize()
    {
        return this.selectedIndices.size();
    }

    public Integer[] getSelectionIndices()
    {
        return this.selectedIndices.toArray(new Integer[this.selectedIndices.size()]);
    }

    public int getSize()
    {
        return this.checkboxes.size();
    }

    public boolean hasSelection()
    {
        return !this.selectedIndices.isEmpty();
    }

    public boolean isFirstSelected()
    {
        return this.getSelectedIndex() == 0;
    }

    public CheckboxGroup setSelectionMode(@SelectionMode int selectionMode)
    {
        this.selectionMode = selectionMode;
        return this;
    }

    public CheckboxGroup setToggleHandler(MNConsumer<? super CheckboxGroup> handler)
    {
        this.toggleHandler = handler;
        return this;
    }

    public CheckboxGroup toggleFirst()
    {
        return toggleIndex(0);
    }

    public CheckboxGroup toggleIndex(int toggleIndex)
    {
        int numberOfCheckboxes = this.checkboxes.size();
        // An out-of-range index does nothing and does not call toggleHandler.
        if (toggleIndex >= 0 && toggleIndex < numberOfCheckboxes)
        {
            // Example with three boxes: toggleIndex(1) leaves the models false, true, false and
            // selectedIndices as [1]. Toggling 1 again keeps it selected, because this branch only
            // ever checks the toggled box.
            if (selectionMode == SelectionMode.SINGLE)
            {
                for (int index = 0; index < numberOfCheckboxes; index++)
                {
                    CheckBoxComponent checkbox = this.checkboxes.get(index);
                    checkbox.getModel()
                            .toggleChecked(index == toggleIndex)
                            .markDirty();
                    checkbox.renderAndPopulate();
                }

                this.selectedIndices.clear();
                this.selectedIndices.add(toggleIndex);
            }
            else
            {
                // MULTI mode does not flip the model. It brings selectedIndices in line with the
                // box's current checked state, adds the index at most once, and re-renders only
                // that box.
                CheckBoxComponent toggledCheckbox = this.checkboxes.get(toggleIndex);
                if (toggledCheckbox.getModel()
                                   .isChecked())
                {
                    if (!this.selectedIndices.contains(toggleIndex))
                    {
                        this.selectedIndices.add(toggleIndex);
                    }
                    toggledCheckbox.getModel()
                                   .toggleChecked(true)
                                   .markDirty();
                }
                else
                {
                    // Integer.valueOf selects List.remove(Object), which removes the value rather
                    // than the element at that position. With remove(int), toggling index 2 when
                    // the list is [0, 2] would throw IndexOutOfBoundsException.
                    this.selectedIndices.remove(Integer.valueOf(toggleIndex));
                    toggledCheckbox.getModel()
                                   .toggleChecked(false)
                                   .markDirty();
                }

                toggledCheckbox.renderAndPopulate();
            }

            if (this.toggleHandler != null)
            {
                this.toggleHandler.accept(this);
            }
        }

        return this;
    }

    @IntDef({
        SelectionMode.SINGLE,
        SelectionMode.MULTI
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface SelectionMode
    {
        int SINGLE = 0;
        int MULTI = 1;
    }
}
