/*
 * Looks up nine views of LegacyEditComponent's layout by id and writes them into its fields,
 * failing at construction if any is missing. The binding holds the component until unbind, which
 * may run only once.
 */
package com.syrino.android.ui.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.syrino.android.R;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.CustomEditText;
import com.syrino.android.ui.views.CustomTextView;

/**
 * Sets the @BindView fields of LegacyEditComponent from its layout, as butterknife-compiler would.
 * unbind() clears them again.
 */
public class LegacyEditComponent_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run, so it also serves as the already-unbound flag.
     */
    public LegacyEditComponent target;

    @UiThread
    public LegacyEditComponent_ViewBinding(final LegacyEditComponent target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
        // absent or the view has another type, so source must be the inflated layout that holds
        // all nine ids.
        target.floatLayout = Utils.findRequiredViewAsType(source, R.id.float_layout, "field 'floatLayout'", LinearLayout.class);
        target.hintText = Utils.findRequiredViewAsType(source, R.id.field_hint, "field 'hintText'", CustomTextView.class);
        target.inputLimit = Utils.findRequiredViewAsType(source, R.id.field_input_limit, "field 'inputLimit'", CustomTextView.class);
        target.inputEditText = Utils.findRequiredViewAsType(source, R.id.field_input, "field 'inputEditText'", CustomEditText.class);
        target.badgeFloat = Utils.findRequiredViewAsType(source, R.id.field_tag_float, "field 'badgeFloat'", BadgeView.class);
        target.leftIcon = Utils.findRequiredViewAsType(source, R.id.field_icon_left, "field 'leftIcon'", ImageView.class);
        target.titleFloatText = Utils.findRequiredViewAsType(source, R.id.field_title_float, "field 'titleFloatText'", CustomTextView.class);
        target.errorText = Utils.findRequiredViewAsType(source, R.id.field_error, "field 'errorText'", CustomTextView.class);
        target.rightIcon = Utils.findRequiredViewAsType(source, R.id.field_icon_right, "field 'rightIcon'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // The target is read into a local and the field cleared first, so a second unbind throws
        // instead of clearing again.
        LegacyEditComponent target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the views from the component.
        target.floatLayout = null;
        target.hintText = null;
        target.inputLimit = null;
        target.inputEditText = null;
        target.badgeFloat = null;
        target.leftIcon = null;
        target.titleFloatText = null;
        target.errorText = null;
        target.rightIcon = null;
    }
}
