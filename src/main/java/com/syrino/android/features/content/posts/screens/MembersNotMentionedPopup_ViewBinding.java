/*
 * Binds the popup's three views and two buttons. The constructor looks up each required view by
 * id, assigns the views to the target's fields, and wires the left and right buttons to close and
 * postAnyway. unbind reverses this: it clears the fields and listeners and drops the target.
 */
package com.syrino.android.features.content.posts.screens;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;
import com.syrino.android.ui.views.recycler.MNRecyclerView;

public class MembersNotMentionedPopup_ViewBinding implements Unbinder {
  public MembersNotMentionedPopup target;

  public View leftActionButton;

  public View rightActionButton;

  @UiThread
  public MembersNotMentionedPopup_ViewBinding(final MembersNotMentionedPopup target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or the view is of another
    // type. The description string names the field in that error.
    target.mTopBarLayout = Utils.findRequiredViewAsType(source, R.id.top_bar_layout, "field 'mTopBarLayout'", SelfBalancingTitleLayout.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'mTitleText'", CustomTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", MNRecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.left_action_button, "method 'close'");
    leftActionButton = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so one burst of taps does not post the
    // result twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_action_button, "method 'postAnyway'");
    rightActionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postAnyway();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MembersNotMentionedPopup target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBarLayout = null;
    target.mTitleText = null;
    target.mRecyclerView = null;

    // Listeners are removed so the buttons no longer hold a path back to the popup through these
    // callbacks.
    leftActionButton.setOnClickListener(null);
    leftActionButton = null;
    rightActionButton.setOnClickListener(null);
    rightActionButton = null;
  }
}
