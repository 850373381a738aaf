/* View binding of res/layout/component_checklist_item.xml, written by hand as the Android build would generate it. */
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
 * Binds the component_checklist_item layout: a LinearLayout root holding a CheckBox and a
 * ProgressBar, both of which bind requires.
 */
public final class ComponentChecklistItemBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * A real CheckBox widget, so the checked state lives on this view.
   */
  @NonNull
  public final android.widget.CheckBox checkbox;

  /**
   * The ProgressBar with id spinner. It is looked up only under this item's root, so other layouts
   * that use the same id do not affect it.
   */
  @NonNull
  public final android.widget.ProgressBar spinner;

  private ComponentChecklistItemBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.CheckBox checkbox, @NonNull android.widget.ProgressBar spinner) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root unattached.
   */
  @NonNull
  public static ComponentChecklistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentChecklistItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns this item's root and uses the parent only for
    // layout params.
    View root = inflater.inflate(R.layout.component_checklist_item, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentChecklistItemBinding bind(@NonNull View rootView) {
    int id;
    // checkbox is looked up before spinner. If both are missing, the exception names checkbox
    // only.
    missingId: {
      id = R.id.checkbox;
      android.widget.CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }
      id = R.id.spinner;
      android.widget.ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }
      // Both views were found. The root must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new ComponentChecklistItemBinding((android.widget.LinearLayout) rootView, checkbox, spinner);
    }
    // Resolves the failed lookup's id to a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
