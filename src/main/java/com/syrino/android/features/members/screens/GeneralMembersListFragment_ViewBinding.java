/*
 * Connects the fragment to its list, empty-state text and title bar; target is kept only so that
 * unbind can reach those fields later.
 */
package com.syrino.android.features.members.screens;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;
import com.syrino.android.ui.views.recycler.MNRecyclerView;

/**
 * Sets the @BindView fields of GeneralMembersListFragment from its layout, as butterknife-compiler would.
 * unbind() clears them again.
 */
public class GeneralMembersListFragment_ViewBinding implements Unbinder {
    public GeneralMembersListFragment target;

    @UiThread
    public GeneralMembersListFragment_ViewBinding(final GeneralMembersListFragment target, View source) {
        this.target = target;

        // Butterknife throws if the id is missing or the view is not of the given type, and names
        // the quoted field in the message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", MNRecyclerView.class);
        target.mEmptyListText = Utils.findRequiredViewAsType(source, R.id.empty_textview, "field 'mEmptyListText'", CustomTextView.class);
        target.mTopBarLayout = Utils.findRequiredViewAsType(source, R.id.top_bar_layout, "field 'mTopBarLayout'", SelfBalancingTitleLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GeneralMembersListFragment target = this.target;
        // Target is set to null right after this check, so a second unbind throws instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mEmptyListText = null;
        target.mTopBarLayout = null;
    }
}
