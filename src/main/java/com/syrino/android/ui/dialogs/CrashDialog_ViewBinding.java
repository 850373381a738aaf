/*
 * Fills the crash dialog's console and exit button fields from a view tree and nulls both in
 * unbind. Each binding object allows one unbind.
 */
package com.syrino.android.ui.dialogs;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.syrino.android.R;
import com.syrino.android.ui.views.ConsoleView;
import com.syrino.android.ui.views.CustomTextView;

/**
 * Sets the @BindView fields of CrashDialog from its layout, as butterknife-compiler would.
 * unbind() clears them again.
 */
public class CrashDialog_ViewBinding implements Unbinder {
    public CrashDialog target;

    @UiThread
    public CrashDialog_ViewBinding(final CrashDialog target, View source) {
        this.target = target;

        target.mConsole = Utils.findRequiredViewAsType(source, R.id.console, "field 'mConsole'", ConsoleView.class);
        // Each lookup throws if its id is missing or of the wrong type, so the layout must hold a
        // ConsoleView and a CustomTextView under these ids.
        target.mExitButton = Utils.findRequiredViewAsType(source, R.id.exit_button, "field 'mExitButton'", CustomTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CrashDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any later unbind throw instead of clearing fields twice.
        this.target = null;

        target.mConsole = null;
        target.mExitButton = null;
    }
}
