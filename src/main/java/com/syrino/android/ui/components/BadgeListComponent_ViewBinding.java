/*
 * Fills BadgeListComponent's scroll view and badge container from the source view, and clears both
 * again in unbind().
 */
package com.syrino.android.ui.components;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.syrino.android.R;
import com.syrino.android.ui.views.CustomHorizontalScrollView;

/**
 * Sets the @BindView fields of BadgeListComponent from its layout, as butterknife-compiler would.
 * unbind() clears them again.
 */
public class BadgeListComponent_ViewBinding implements Unbinder {
    public BadgeListComponent target;

    @UiThread
    public BadgeListComponent_ViewBinding(final BadgeListComponent target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // string names the field in that error.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.badge_scroll_view, "field 'mScrollView'", CustomHorizontalScrollView.class);
        target.mBadgeContainer = Utils.findRequiredViewAsType(source, R.id.badge_container, "field 'mBadgeContainer'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BadgeListComponent target = this.target;
        // target is set to null on the first unbind, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mScrollView = null;
        target.mBadgeContainer = null;
    }
}
