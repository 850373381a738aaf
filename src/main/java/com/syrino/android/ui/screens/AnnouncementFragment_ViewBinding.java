package com.syrino.android.ui.screens;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.syrino.android.R;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;
import com.syrino.android.ui.views.recycler.MNRecyclerView;

/**
 * Sets the @BindView fields of AnnouncementFragment from its layout, as butterknife-compiler would.
 * unbind() clears them again.
 */
public class AnnouncementFragment_ViewBinding implements Unbinder {
    public AnnouncementFragment target;

    @UiThread
    public AnnouncementFragment_ViewBinding(final AnnouncementFragment target, View source) {
        this.target = target;

        target.mTopBarLayout = Utils.findRequiredViewAsType(source, R.id.top_bar_layout, "field 'mTopBarLayout'", SelfBalancingTitleLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", MNRecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AnnouncementFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBarLayout = null;
        target.mRecyclerView = null;
    }
}
