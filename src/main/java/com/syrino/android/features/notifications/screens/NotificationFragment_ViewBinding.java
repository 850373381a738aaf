/*
 * Connects NotificationFragment's annotated fields and its click handler to views found in a given
 * source view, and clears them again on unbind. The constructor looks up each required view by id
 * and expected type. The mark-as-read toast is both a field and a click target, so its view is
 * also kept here to remove its listener later.
 */
package com.syrino.android.features.notifications.screens;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;
import com.syrino.android.ui.views.StickyToastView;
import com.syrino.android.ui.views.recycler.MNRecyclerView;

public class NotificationFragment_ViewBinding implements Unbinder
{
    /**
     * Non-null from construction until unbind, which uses null to detect a second call.
     */
    public NotificationFragment target;

    public View markAsReadToastView;

    @UiThread
    public NotificationFragment_ViewBinding(final NotificationFragment target, View source)
    {
        this.target = target;

        target.mTopBarLayout = Utils.findRequiredViewAsType(
                source,
                R.id.top_bar_layout,
                "field 'mTopBarLayout'",
                SelfBalancingTitleLayout.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(
                source,
                R.id.swipe_refresh_layout,
                "field 'mSwipeRefreshLayout'",
                SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(
                source,
                R.id.recyclerview,
                "field 'mRecyclerView'",
                MNRecyclerView.class);
        target.mEmptyTextView = Utils.findRequiredViewAsType(
                source,
                R.id.empty_textview,
                "field 'mEmptyTextView'",
                CustomTextView.class);
        View view;
        // Found untyped first so that the same view can be cast for the field and also given the
        // click listener.
        view = Utils.findRequiredView(
                source,
                R.id.mark_as_read_toast,
                "field 'mMarkAllAsReadToast' and method 'markAllAsRead'");
        target.mMarkAllAsReadToast = Utils.castView(
                view,
                R.id.mark_as_read_toast,
                "field 'mMarkAllAsReadToast'",
                StickyToastView.class);
        markAsReadToastView = view;
        // The debouncing listener drops rapid repeat clicks, so a quick double tap calls
        // markAllAsRead once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.markAllAsRead();
            }
        });
        target.mSpinner = Utils.findRequiredViewAsType(
                source,
                R.id.notification_loading_spinner,
                "field 'mSpinner'",
                ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        NotificationFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.mTopBarLayout = null;
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mEmptyTextView = null;
        target.mMarkAllAsReadToast = null;
        target.mSpinner = null;

        // Removing the listener drops the anonymous class, which holds the captured fragment.
        markAsReadToastView.setOnClickListener(null);
        markAsReadToastView = null;
    }
}
