/*
 * Fills the fragment's three view fields by looking each id up in a root view, and clears them
 * again; the constructor does all the binding, and unbind can succeed only once per instance
 * because it nulls target before clearing the fields.
 */
package com.syrino.android.features.profile.screens;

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
 * Sets the @BindView fields of MemberEventsListFragment from its layout, as butterknife-compiler would.
 * unbind() clears them again.
 */
public class MemberEventsListFragment_ViewBinding implements Unbinder {
    public MemberEventsListFragment target;

    @UiThread
    public MemberEventsListFragment_ViewBinding(final MemberEventsListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing under source or the view has another
        // type, naming the field in the message, so a layout without any of these views fails at
        // bind time.
        target.mTopBarLayout = Utils.findRequiredViewAsType(source, R.id.top_bar_layout, "field 'mTopBarLayout'", SelfBalancingTitleLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", MNRecyclerView.class);
        target.mEmptyListText = Utils.findRequiredViewAsType(source, R.id.empty_textview, "field 'mEmptyListText'", CustomTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MemberEventsListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBarLayout = null;
        target.mRecyclerView = null;
        target.mEmptyListText = null;
    }
}
