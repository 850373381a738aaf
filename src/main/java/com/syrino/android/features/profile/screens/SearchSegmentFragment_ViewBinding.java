/*
 * Connects the fragment's fields to views found by id in the inflated layout, and forwards each
 * finished edit of the search field to the fragment's onTextChanged. The constructor fills the
 * fields and registers a TextWatcher. unbind clears the fields and removes that watcher, and it
 * may run only once per binding.
 */
package com.syrino.android.features.profile.screens;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomEditText;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;

public class SearchSegmentFragment_ViewBinding implements Unbinder {
  public SearchSegmentFragment target;

  /**
   * Kept so unbind can remove the watcher from the same view it was added to.
   */
  public View segmentEditView;

  public TextWatcher segmentEditTextWatcher;

  @UiThread
  public SearchSegmentFragment_ViewBinding(final SearchSegmentFragment target, View source) {
    this.target = target;

    View view;
    target.mTopBarLayout = Utils.findRequiredViewAsType(source, R.id.top_bar_layout, "field 'mTopBarLayout'", SelfBalancingTitleLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.segment_list, "field 'mListView'", ListView.class);
    // Found once as a plain View and then cast, because this one view both fills mEditText and
    // receives the watcher.
    view = Utils.findRequiredView(source, R.id.segment_edit, "field 'mEditText' and method 'onTextChanged'");
    target.mEditText = Utils.castView(view, R.id.segment_edit, "field 'mEditText'", CustomEditText.class);
    segmentEditView = view;
    segmentEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // Only after-change events are forwarded, which matches the AFTER_TEXT_CHANGED callback
        // the fragment asks for.
        target.onTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(segmentEditTextWatcher);
    target.mSearchIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'mSearchIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchSegmentFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBarLayout = null;
    target.mListView = null;
    target.mEditText = null;
    target.mSearchIcon = null;

    ((TextView) segmentEditView).removeTextChangedListener(segmentEditTextWatcher);
    segmentEditTextWatcher = null;
    segmentEditView = null;
  }
}
