/*
 * Looks up three views of the fragment's layout by id and stores them in the fragment's fields;
 * unbind() then nulls those fields and drops the fragment. The binding holds its target only
 * between construction and the first unbind(), and unbind() may run only once.
 */
package com.syrino.android.features.members.screens;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.recycler.MNRecyclerView;

/**
 * Sets the @BindView fields of SpaceMembersListFragment from its layout, as butterknife-compiler would.
 * unbind() clears them again.
 */
public class SpaceMembersListFragment_ViewBinding implements Unbinder {
    public SpaceMembersListFragment target;

    @UiThread
    public SpaceMembersListFragment_ViewBinding(final SpaceMembersListFragment target, View source) {
        this.target = target;

        // If the id is missing or the view has another type, findRequiredViewAsType throws, naming
        // the field in the message.
        target.mEmptyListText = Utils.findRequiredViewAsType(source, R.id.empty_textview, "field 'mEmptyListText'", CustomTextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", MNRecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SpaceMembersListFragment target = this.target;
        // A second unbind() ends here with an exception, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so this binding stops referencing the fragment even
        // though the fragment's fields are nulled afterwards.
        this.target = null;

        target.mEmptyListText = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
