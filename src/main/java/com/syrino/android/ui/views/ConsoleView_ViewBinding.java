/*
 * Binds ConsoleView's output TextView from the source view at construction, and nulls it on
 * unbind(). The target is cleared before the field, so a second unbind() throws.
 */
package com.syrino.android.ui.views;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.syrino.android.R;

/**
 * Sets the @BindView fields of ConsoleView from its layout, as butterknife-compiler would.
 * unbind() clears them again.
 */
public class ConsoleView_ViewBinding implements Unbinder {
    public ConsoleView target;

    @UiThread
    public ConsoleView_ViewBinding(final ConsoleView target, View source) {
        this.target = target;

        // Throws if console_output is missing or is not a TextView, and names the field in the
        // message.
        target.mTextOutput = Utils.findRequiredViewAsType(source, R.id.console_output, "field 'mTextOutput'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ConsoleView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextOutput = null;
    }
}
