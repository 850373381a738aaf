/*
 * Binds the location search fragment's five views. The location edit field is stored as a field
 * and also receives a TextWatcher that forwards only afterTextChanged to the fragment's
 * onTextChanged; the other two callbacks do nothing. unbind clears every field and detaches the
 * watcher, and it throws if called a second time.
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
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;

public class SearchLocationFragment_ViewBinding implements Unbinder
{
  public SearchLocationFragment target;

  public View editView;
  public TextWatcher editViewTextWatcher;

  @UiThread
  public SearchLocationFragment_ViewBinding(final SearchLocationFragment target, View source)
  {
    this.target = target;

    View view;
    target.mTopBarLayout = Utils.findRequiredViewAsType(source, R.id.top_bar_layout, "field 'mTopBarLayout'", SelfBalancingTitleLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.location_list, "field 'mListView'", ListView.class);
    // One lookup serves both the field and the text listener; castView then checks that the view
    // is a CustomEditText.
    view = Utils.findRequiredView(source, R.id.location_edit, "field 'mEditText' and method 'onTextChanged'");
    target.mEditText = Utils.castView(view, R.id.location_edit, "field 'mEditText'", CustomEditText.class);
    editView = view;
    editViewTextWatcher = new TextWatcher()
    {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3)
      {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3)
      {
      }

      @Override
      public void afterTextChanged(Editable p0)
      {
        // Only this callback forwards, matching the AFTER_TEXT_CHANGED callback named on the
        // fragment's method.
        target.onTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(editViewTextWatcher);
    target.mNoResultText = Utils.findRequiredViewAsType(source, R.id.no_result_text, "field 'mNoResultText'", CustomTextView.class);
    target.mSearchIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'mSearchIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    SearchLocationFragment target = this.target;
    // target is cleared just below, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared first and the watcher is then detached from the edit view, so typing
    // after unbind no longer calls onTextChanged, which reads fields that are now null.
    target.mTopBarLayout = null;
    target.mListView = null;
    target.mEditText = null;
    target.mNoResultText = null;
    target.mSearchIcon = null;

    ((TextView) editView).removeTextChangedListener(editViewTextWatcher);
    editViewTextWatcher = null;
    editView = null;
  }
}
