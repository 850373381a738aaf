/* View binding of res/layout/feature_tab_layout.xml, written by hand as the Android build would generate it. */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.syrino.android.R;

/**
 * Binds the label, indicator and badge of a feature tab so callers read them as fields instead of
 * searching by id. inflate builds the tree from the layout, optionally adds it to a parent, then
 * calls bind. bind checks all three children in a fixed order and either builds the binding or
 * throws for the first absent id.
 */
public final class FeatureTabLayoutBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView labelTextView;

  @NonNull
  public final com.syrino.android.ui.views.IndicatorView tabIndicator;

  @NonNull
  public final com.syrino.android.ui.views.BadgeView tabBadge;

  private FeatureTabLayoutBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.CustomTextView labelTextView, @NonNull com.syrino.android.ui.views.IndicatorView tabIndicator, @NonNull com.syrino.android.ui.views.BadgeView tabBadge) {
    this.rootView = rootView;
    this.labelTextView = labelTextView;
    this.tabIndicator = tabIndicator;
    this.tabBadge = tabBadge;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeatureTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment, giving a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeatureTabLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feature_tab_layout, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeatureTabLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after it can still read which id failed.
    int id;
    missingId: {
      id = R.id.label_text_view;
      com.syrino.android.ui.views.CustomTextView labelTextView = ViewBindings.findChildViewById(rootView, id);
      if (labelTextView == null) {
        break missingId;
      }
      id = R.id.tab_indicator;
      com.syrino.android.ui.views.IndicatorView tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }
      id = R.id.tab_badge;
      com.syrino.android.ui.views.BadgeView tabBadge = ViewBindings.findChildViewById(rootView, id);
      if (tabBadge == null) {
        break missingId;
      }
      // Only reached when all three lookups succeed; the root cast requires a LinearLayout root.
      return new FeatureTabLayoutBinding((android.widget.LinearLayout) rootView, labelTextView, tabIndicator, tabBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the missing id, resolved through the root's
    // resources.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
