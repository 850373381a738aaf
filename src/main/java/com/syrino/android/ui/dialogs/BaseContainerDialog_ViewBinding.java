/*
 * Finds the dialog's container FrameLayout in a view tree and stores it in mLayout; unbind nulls
 * it again, and only once per binding.
 */
package com.syrino.android.ui.dialogs;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.syrino.android.R;

/**
 * Sets the @BindView fields of BaseContainerDialog from its layout, as butterknife-compiler would.
 * unbind() clears them again.
 */
public class BaseContainerDialog_ViewBinding implements Unbinder {
    public BaseContainerDialog target;

    @UiThread
    public BaseContainerDialog_ViewBinding(final BaseContainerDialog target, View source) {
        this.target = target;

        // Throws if R.id.container is missing or isn't a FrameLayout; the quoted field name goes
        // into that error.
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'mLayout'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BaseContainerDialog target = this.target;
        // A second unbind fails here because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayout = null;
    }
}
