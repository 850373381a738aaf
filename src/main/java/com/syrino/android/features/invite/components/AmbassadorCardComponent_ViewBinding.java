/*
 * The constructor must run on the UI thread, with source being the inflated card. It looks up five
 * views, all of which must be in that layout. unbind() may then be called only once, because a
 * second call throws.
 */
package com.syrino.android.features.invite.components;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncImageView;
import com.syrino.android.ui.views.CustomTextView;

/**
 * Sets the @BindView fields of AmbassadorCardComponent from its layout, as butterknife-compiler would.
 * unbind() clears them again.
 */
public class AmbassadorCardComponent_ViewBinding implements Unbinder {
    /**
     * Non-null exactly while the bindings hold; unbind() treats null as the sign that they are
     * already cleared.
     */
    public AmbassadorCardComponent target;

    @UiThread
    public AmbassadorCardComponent_ViewBinding(final AmbassadorCardComponent target, View source) {
        this.target = target;

        // Each lookup fails with the field name in its message if the id is missing or the view is
        // of another class. A layout change therefore shows up at bind time rather than as a later
        // null.
        target.mAmbassadorImageView = Utils.findRequiredViewAsType(source, R.id.ambassador_invite_image_view, "field 'mAmbassadorImageView'", AsyncImageView.class);
        target.mAmbassadorTextView = Utils.findRequiredViewAsType(source, R.id.ambassador_invite_text_view, "field 'mAmbassadorTextView'", CustomTextView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgress'", ProgressBar.class);
        target.mAmbassadorInviteButton = Utils.findRequiredViewAsType(source, R.id.invite_ambassador_layout, "field 'mAmbassadorInviteButton'", LinearLayout.class);
        target.mAmbassadorButtonTextView = Utils.findRequiredViewAsType(source, R.id.invite_ambassador_text_view, "field 'mAmbassadorButtonTextView'", CustomTextView.class);
    }

    /**
     * Subclasses that override this must call it.
     */
    @CallSuper
    @Override
    public void unbind() {
        AmbassadorCardComponent target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAmbassadorImageView = null;
        target.mAmbassadorTextView = null;
        target.mProgress = null;
        target.mAmbassadorInviteButton = null;
        target.mAmbassadorButtonTextView = null;
    }
}
