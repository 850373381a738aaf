/*
 * Fills CheckBoxComponent's icon, label, description, tooltip icon and spinner from the source
 * view, and clears all five in unbind().
 */
package com.syrino.android.ui.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;

/**
 * Sets the @BindView fields of CheckBoxComponent from its layout, as butterknife-compiler would.
 * unbind() clears them again.
 */
public class CheckBoxComponent_ViewBinding implements Unbinder {
    public CheckBoxComponent target;

    @UiThread
    public CheckBoxComponent_ViewBinding(final CheckBoxComponent target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view is not of the given class. The
        // string names the field in that error, so the constructor fails on the first view the
        // layout lacks.
        target.mCheckBoxIcon = Utils.findRequiredViewAsType(source, R.id.checkbox_icon, "field 'mCheckBoxIcon'", ImageView.class);
        target.mCheckBoxText = Utils.findRequiredViewAsType(source, R.id.checkbox_text, "field 'mCheckBoxText'", CustomTextView.class);
        target.mDescriptionText = Utils.findRequiredViewAsType(source, R.id.description_text, "field 'mDescriptionText'", CustomTextView.class);
        target.tooltipIcon = Utils.findRequiredViewAsType(source, R.id.tooltip_icon, "field 'tooltipIcon'", IconView.class);
        target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", ProgressBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CheckBoxComponent target = this.target;
        // target is set to null on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the component from holding views after unbind.
        target.mCheckBoxIcon = null;
        target.mCheckBoxText = null;
        target.mDescriptionText = null;
        target.tooltipIcon = null;
        target.mSpinner = null;
    }
}
