/*
 * Fills nine view fields of LegacyPresenceBarComponent.ViewHolder from a layout's views and
 * empties them again. The constructor keeps the holder in target and looks up each field by id.
 * unbind() takes target and clears it first, then nulls every field. Afterwards the holder keeps
 * no view references, and a second unbind() fails.
 */
package com.syrino.android.features.content.shared;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IndicatorView;
import com.syrino.android.ui.views.SpinnerView;

/**
 * Sets the @BindView fields of ViewHolder from its layout, as butterknife-compiler would.
 * unbind() clears them again.
 */
public class LegacyPresenceBarComponent$ViewHolder_ViewBinding implements Unbinder {
    public LegacyPresenceBarComponent.ViewHolder target;

    @UiThread
    public LegacyPresenceBarComponent$ViewHolder_ViewBinding(final LegacyPresenceBarComponent.ViewHolder target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing from source or its view is not of the
        // stated class, and the error names the field. Fields bound earlier in this constructor
        // stay set.
        target.mButtonLayout = Utils.findRequiredViewAsType(source, R.id.button_layout, "field 'mButtonLayout'", RelativeLayout.class);
        target.mButtonText = Utils.findRequiredViewAsType(source, R.id.button_text, "field 'mButtonText'", CustomTextView.class);
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", AsyncCircularImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", CustomTextView.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", IndicatorView.class);
        target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", SpinnerView.class);
        target.mDetailLayout = Utils.findRequiredViewAsType(source, R.id.detail_layout, "field 'mDetailLayout'", RelativeLayout.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
        target.mImageLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'mImageLayout'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LegacyPresenceBarComponent.ViewHolder target = this.target;
        // A second unbind() throws here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mButtonLayout = null;
        target.mButtonText = null;
        target.mAvatar = null;
        target.mTitle = null;
        target.mIndicator = null;
        target.mSpinner = null;
        target.mDetailLayout = null;
        target.mIcon = null;
        target.mImageLayout = null;
    }
}
