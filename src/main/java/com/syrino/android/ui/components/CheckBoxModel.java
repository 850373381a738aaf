/*
 * Holds one check box's state: label text with flags for HTML, hyperlinks and themed links, a
 * description, tooltip settings, the checked flag and two change callbacks. Setters return the
 * model for chaining. setChecked, setUnchecked and toggleChecked only write the flag.
 * signalCheckChanged lets checkChangedListener veto a flip; when the flip is allowed it flips the
 * flag, marks the model dirty and then runs checkChangedAction.
 */
package com.syrino.android.ui.components;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.callbacks.MNResponder;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.components.todo_base.BaseComponentModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CheckBoxModel extends BaseComponentModel<CheckBoxModel>
{
    public MNString text = MNString.EMPTY;
    public MNString description = MNString.EMPTY;
    /**
     * 0 stands for no tooltip, which is what hasTooltip tests.
     */
    public @DrawableRes
    int tooltipRes = 0;
    /**
     * Passed unchanged to the tooltip icon's setIconSize.
     */
    public int tooltipSize = 16;
    public MNColor tooltipColor = MNColor.grey_3;
    public boolean checked;
    public boolean htmlText;
    public boolean hyperlinks;
    public boolean useThemeLinks;
    public MNConsumer<? super CheckBoxModel> tooltipClickListener = null;
    /**
     * Answers whether a tap may flip the checked state; a false answer leaves the model untouched.
     */
    public MNResponder<CheckBoxModel, Boolean> checkChangedListener = null;

    public MNString getDescription()
    {
        return description;
    }

    public MNString getText()
    {
        return text;
    }

    public @DrawableRes
    int getTooltip()
    {
        return tooltipRes;
    }

    public MNColor getTooltipColor()
    {
        return tooltipColor;
    }

    public int getTooltipSize()
    {
        return tooltipSize;
    }

    /**
     * A blank description counts as none, and the component then hides the description view.
     */
    public boolean hasDescription()
    {
        return description.isNotBlank();
    }

    public boolean hasText()
    {
        return text.isNotBlank();
    }

    public boolean hasTooltip()
    {
        return tooltipRes != 0;
    }

    public boolean isChecked()
    {
        return this.checked;
    }

    public boolean isHtmlText()
    {
        return htmlText;
    }

    public CheckBoxModel setChecked()
    {
        this.checked = true;
        return this;
    }

    public CheckBoxModel setDescription(String description)
    {
        this.description = MNString.fromString(description);
        return this;
    }

    public CheckBoxModel setDescription(@StringRes int stringRes)
    {
        this.description = MNString.fromStringRes(stringRes);
        return this;
    }

    public CheckBoxModel setOnCheckChangedListener(MNResponder<CheckBoxModel, Boolean> listener)
    {
        this.checkChangedListener = listener;
        return this;
    }

    /** Runs after each change of the checked state, with the model in its new state. */
    public Function1<? super CheckBoxModel, Unit> checkChangedAction = null;

    public CheckBoxModel setOnCheckChangedListener(Function1<? super CheckBoxModel, Unit> action)
    {
        this.checkChangedAction = action;
        return this;
    }

    public CheckBoxModel setSupportHyperlinks(boolean support)
    {
        this.hyperlinks = support;
        return this;
    }

    /**
     * Each plain-text setter clears htmlText and turns useThemeLinks back on, so switching away
     * from HTML text drops the HTML flags.
     */
    public CheckBoxModel setText(String text)
    {
        this.text = MNString.fromString(text);
        this.htmlText = false;
        this.useThemeLinks = true;
        return this;
    }

    public CheckBoxModel setText(MNString mnString)
    {
        this.text = mnString;
        this.htmlText = false;
        this.useThemeLinks = true;
        return this;
    }

    public CheckBoxModel setText(@StringRes int stringRes)
    {
        this.text = MNString.fromStringRes(stringRes);
        this.htmlText = false;
        this.useThemeLinks = true;
        return this;
    }

    /**
     * Wraps the string and defers to the MNString overload, which marks the text as HTML.
     */
    public CheckBoxModel setTextAsHtml(String text, boolean useThemeLinks)
    {
        return this.setTextAsHtml(MNString.fromString(text), useThemeLinks);
    }

    public CheckBoxModel setTextAsHtml(MNString text, boolean useThemeLinks)
    {
        this.text = text;
        this.htmlText = true;
        this.useThemeLinks = useThemeLinks;
        return this;
    }

    public CheckBoxModel setTooltip(@DrawableRes int tooltipRes)
    {
        this.tooltipRes = tooltipRes;
        return this;
    }

    public CheckBoxModel setTooltipClickListener(MNConsumer<? super CheckBoxModel> tooltipClickListener)
    {
        this.tooltipClickListener = tooltipClickListener;
        return this;
    }

    public CheckBoxModel setTooltipColor(MNColor colorRes)
    {
        this.tooltipColor = colorRes;
        return this;
    }

    public CheckBoxModel setTooltipSize(int tooltipSize)
    {
        this.tooltipSize = tooltipSize;
        return this;
    }

    public CheckBoxModel setUnchecked()
    {
        this.checked = false;
        return this;
    }

    /**
     * Example: an unchecked model whose listener answers true becomes checked, is marked dirty,
     * and then checkChangedAction sees checked as true. An answer of false changes nothing and
     * skips both markDirty and the action.
     */
    public void signalCheckChanged()
    {
        Boolean shouldChange = MNCallback.safeInvoke(this.checkChangedListener, this, true);
        if (shouldChange)
        {
            this.toggleChecked(!this.isChecked());
            this.markDirty();
            if (this.checkChangedAction != null)
            {
                this.checkChangedAction.invoke(this);
            }
        }
    }

    /**
     * Forwards this model to tooltipClickListener through MNCallback.safeInvoke.
     */
    public void signalTooltipClick()
    {
        MNCallback.safeInvoke(this.tooltipClickListener, this);
    }

    public boolean supportsHyperlinks()
    {
        return hyperlinks;
    }

    /**
     * Writes the flag without marking the model dirty or calling any listener. CheckboxGroup
     * chains markDirty itself after calling this.
     */
    public CheckBoxModel toggleChecked(boolean checked)
    {
        this.checked = checked;
        return this;
    }

    public boolean useThemeForLinks()
    {
        return useThemeLinks;
    }
}
