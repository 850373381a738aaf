/* View binding of res/layout/component_composer_toolbar.xml, written by hand as the Android build would generate it. */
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
 * Typed handles for component_composer_toolbar: a suggestions list inside its own container plus
 * three buttons, all TextView instances.
 */
public final class ComponentComposerToolbarBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Here suggestions_layout is a LinearLayout; callers must use this type and not assume the
   * container type used by other bindings with the same ID.
   */
  @NonNull
  public final android.widget.LinearLayout suggestionsLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView suggestionsRecycler;

  @NonNull
  public final android.widget.TextView imageButton;

  @NonNull
  public final android.widget.TextView gifButton;

  @NonNull
  public final android.widget.TextView fileButton;

  private ComponentComposerToolbarBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout suggestionsLayout, @NonNull androidx.recyclerview.widget.RecyclerView suggestionsRecycler, @NonNull android.widget.TextView imageButton, @NonNull android.widget.TextView gifButton, @NonNull android.widget.TextView fileButton) {
    this.rootView = rootView;
    this.suggestionsLayout = suggestionsLayout;
    this.suggestionsRecycler = suggestionsRecycler;
    this.imageButton = imageButton;
    this.gifButton = gifButton;
    this.fileButton = fileButton;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentComposerToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached, with no parent to size the root against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentComposerToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the root rather than the parent because attachToRoot is false; the manual addView
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.component_composer_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentComposerToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order matches the field order. For example, if suggestions_recycler is missing, id
      // holds that ID at the break, and the three button IDs are never searched.
      id = R.id.suggestions_layout;
      // The result is cast to the variable's type at this assignment, so a view of another class
      // under suggestions_layout throws ClassCastException rather than producing the missing-view
      // message.
      android.widget.LinearLayout suggestionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsLayout == null) {
        break missingId;
      }
      id = R.id.suggestions_recycler;
      androidx.recyclerview.widget.RecyclerView suggestionsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsRecycler == null) {
        break missingId;
      }
      id = R.id.image_button;
      // The buttons are typed as plain TextView; any subclass placed under these IDs in the layout
      // still satisfies the cast.
      android.widget.TextView imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }
      id = R.id.gif_button;
      android.widget.TextView gifButton = ViewBindings.findChildViewById(rootView, id);
      if (gifButton == null) {
        break missingId;
      }
      id = R.id.file_button;
      android.widget.TextView fileButton = ViewBindings.findChildViewById(rootView, id);
      if (fileButton == null) {
        break missingId;
      }
      // The root cast is checked last, after all five children were found.
      return new ComponentComposerToolbarBinding((android.widget.LinearLayout) rootView, suggestionsLayout, suggestionsRecycler, imageButton, gifButton, fileButton);
    }
    // The resource name of the failed ID, such as one ending in id/gif_button, is appended to the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
