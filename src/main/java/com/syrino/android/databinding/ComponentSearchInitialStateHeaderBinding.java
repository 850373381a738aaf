/* View binding of res/layout/component_search_initial_state_header.xml, written by hand as the Android build would generate it. */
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
 * Binds the initial search state header: a LinearLayout root with main and description text views,
 * a FrameLayout container and an icon image. bind resolves them in the order main text,
 * description, container, icon. It throws with the first missing id, and otherwise passes all four
 * to the private constructor. The fields are final, so a binding stays tied to one inflated tree
 * for its lifetime.
 */
public final class ComponentSearchInitialStateHeaderBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView mainText;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView descriptionText;

  /**
   * Exposed as a FrameLayout, so callers can add or remove child views in it; the binding itself
   * does not track what it holds.
   */
  @NonNull
  public final android.widget.FrameLayout headerContainer;

  @NonNull
  public final android.widget.ImageView icon;

  private ComponentSearchInitialStateHeaderBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.CustomTextView mainText, @NonNull com.syrino.android.ui.views.CustomTextView descriptionText, @NonNull android.widget.FrameLayout headerContainer, @NonNull android.widget.ImageView icon) {
    this.rootView = rootView;
    this.mainText = mainText;
    this.descriptionText = descriptionText;
    this.headerContainer = headerContainer;
    this.icon = icon;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSearchInitialStateHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSearchInitialStateHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters, so the caller's attachToParent flag, not the
    // inflater, decides whether the header is added to the parent.
    View root = inflater.inflate(R.layout.component_search_initial_state_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSearchInitialStateHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.main_text;
      com.syrino.android.ui.views.CustomTextView mainText = ViewBindings.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }
      id = R.id.description_text;
      com.syrino.android.ui.views.CustomTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }
      id = R.id.header_container;
      android.widget.FrameLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }
      id = R.id.icon;
      // If the header layout renames this id, bind fails at this step even though the three
      // earlier views were found.
      android.widget.ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      // All four lookups have passed; the cast assumes the layout's top element stays a
      // LinearLayout, matching the return type of getRoot.
      return new ComponentSearchInitialStateHeaderBinding((android.widget.LinearLayout) rootView, mainText, descriptionText, headerContainer, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
