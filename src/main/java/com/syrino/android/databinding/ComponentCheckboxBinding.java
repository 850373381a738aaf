/* View binding of res/layout/component_checkbox.xml, written by hand as the Android build would generate it. */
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
 * Holds the component_checkbox layout: a LinearLayout root with five required children, namely an
 * ImageView, two CustomTextViews, an IconView and a ProgressBar. All five must be present for bind
 * to succeed.
 */
public final class ComponentCheckboxBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * The checkbox mark is an ImageView, not a CheckBox widget, so it holds no checked state of its
   * own.
   */
  @NonNull
  public final android.widget.ImageView checkboxIcon;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView checkboxText;

  /**
   * A second CustomTextView, looked up by description_text right after checkbox_text.
   */
  @NonNull
  public final com.syrino.android.ui.views.CustomTextView descriptionText;

  /**
   * An IconView from the app's ui.views package with id tooltip_icon. It is required even if it is
   * hidden at runtime.
   */
  @NonNull
  public final com.syrino.android.ui.views.IconView tooltipIcon;

  /**
   * A ProgressBar with id spinner. The id is looked up only under this root, so the same id name
   * in another layout does not interfere.
   */
  @NonNull
  public final android.widget.ProgressBar spinner;

  private ComponentCheckboxBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView checkboxIcon, @NonNull com.syrino.android.ui.views.CustomTextView checkboxText, @NonNull com.syrino.android.ui.views.CustomTextView descriptionText, @NonNull com.syrino.android.ui.views.IconView tooltipIcon, @NonNull android.widget.ProgressBar spinner) {
    this.rootView = rootView;
    this.checkboxIcon = checkboxIcon;
    this.checkboxText = checkboxText;
    this.descriptionText = descriptionText;
    this.tooltipIcon = tooltipIcon;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attach.
   */
  @NonNull
  public static ComponentCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentCheckboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent only for layout params. The explicit addView below does the attaching, so
    // bind receives the layout's own root.
    View root = inflater.inflate(R.layout.component_checkbox, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentCheckboxBinding bind(@NonNull View rootView) {
    int id;
    // The five ids are checked in order, and the first missing one ends the search. For example,
    // if only spinner is absent, all four earlier lookups succeed, then the break reports spinner.
    missingId: {
      // Each assignment casts the found view to its declared type. A mismatched class therefore
      // throws ClassCastException at that line, and not the missing-view exception.
      id = R.id.checkbox_icon;
      android.widget.ImageView checkboxIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkboxIcon == null) {
        break missingId;
      }
      id = R.id.checkbox_text;
      com.syrino.android.ui.views.CustomTextView checkboxText = ViewBindings.findChildViewById(rootView, id);
      if (checkboxText == null) {
        break missingId;
      }
      id = R.id.description_text;
      com.syrino.android.ui.views.CustomTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }
      id = R.id.tooltip_icon;
      com.syrino.android.ui.views.IconView tooltipIcon = ViewBindings.findChildViewById(rootView, id);
      if (tooltipIcon == null) {
        break missingId;
      }
      id = R.id.spinner;
      android.widget.ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }
      // All five views were found. The cast requires a LinearLayout root.
      return new ComponentCheckboxBinding((android.widget.LinearLayout) rootView, checkboxIcon, checkboxText, descriptionText, tooltipIcon, spinner);
    }
    // Turns the id of the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
