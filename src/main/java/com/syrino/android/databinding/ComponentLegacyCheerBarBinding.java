/* View binding of res/layout/component_legacy_cheer_bar.xml, written by hand as the Android build would generate it. */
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
 * Binds the LinearLayout root of component_legacy_cheer_bar to eight children: three
 * LinearLayouts, two CustomTextViews, a SpaceHorizontalListView, a TextView and a ProgressBar. The
 * fields are public and final, so callers reach the views directly, and each is set once by the
 * private constructor.
 */
public final class ComponentLegacyCheerBarBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.LinearLayout contentLayout;

  @NonNull
  public final android.widget.LinearLayout collapsedLayout;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView cheerCountText;

  @NonNull
  public final android.widget.LinearLayout expandedLayout;

  @NonNull
  public final com.syrino.android.ui.views.SpaceHorizontalListView cheerList;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView cheerUserNameText;

  /**
   * Held as a TextView. bind accepts a TextView or any subclass under load_more_button.
   */
  @NonNull
  public final android.widget.TextView loadMoreButton;

  @NonNull
  public final android.widget.ProgressBar cheerLoading;

  /**
   * Arguments come in the same order bind looks them up, and every one has already been checked
   * non-null there.
   */
  private ComponentLegacyCheerBarBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout contentLayout, @NonNull android.widget.LinearLayout collapsedLayout, @NonNull com.syrino.android.ui.views.CustomTextView cheerCountText, @NonNull android.widget.LinearLayout expandedLayout, @NonNull com.syrino.android.ui.views.SpaceHorizontalListView cheerList, @NonNull com.syrino.android.ui.views.CustomTextView cheerUserNameText, @NonNull android.widget.TextView loadMoreButton, @NonNull android.widget.ProgressBar cheerLoading) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.collapsedLayout = collapsedLayout;
    this.cheerCountText = cheerCountText;
    this.expandedLayout = expandedLayout;
    this.cheerList = cheerList;
    this.cheerUserNameText = cheerUserNameText;
    this.loadMoreButton = loadMoreButton;
    this.cheerLoading = cheerLoading;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentLegacyCheerBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentLegacyCheerBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only supplies the root's layout params. addView below
    // attaches when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.component_legacy_cheer_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentLegacyCheerBarBinding bind(@NonNull View rootView) {
    int id;
    // Eight lookups run in a fixed order, and the first null one breaks out. For example, with
    // collapsed_layout absent, id is R.id.collapsed_layout at the break and the six later ids are
    // never searched.
    missingId: {
      id = R.id.content_layout;
      android.widget.LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      id = R.id.collapsed_layout;
      android.widget.LinearLayout collapsedLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsedLayout == null) {
        break missingId;
      }
      id = R.id.cheer_count_text;
      com.syrino.android.ui.views.CustomTextView cheerCountText = ViewBindings.findChildViewById(rootView, id);
      if (cheerCountText == null) {
        break missingId;
      }
      // expanded_layout is looked up on its own, apart from collapsed_layout. bind needs both to
      // exist in the tree whatever visibility the layout gives them.
      id = R.id.expanded_layout;
      android.widget.LinearLayout expandedLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandedLayout == null) {
        break missingId;
      }
      id = R.id.cheer_list;
      com.syrino.android.ui.views.SpaceHorizontalListView cheerList = ViewBindings.findChildViewById(rootView, id);
      if (cheerList == null) {
        break missingId;
      }
      id = R.id.cheer_user_name_text;
      com.syrino.android.ui.views.CustomTextView cheerUserNameText = ViewBindings.findChildViewById(rootView, id);
      if (cheerUserNameText == null) {
        break missingId;
      }
      id = R.id.load_more_button;
      android.widget.TextView loadMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreButton == null) {
        break missingId;
      }
      // This is the last lookup, so passing it means every field will be non-null.
      id = R.id.cheer_loading;
      android.widget.ProgressBar cheerLoading = ViewBindings.findChildViewById(rootView, id);
      if (cheerLoading == null) {
        break missingId;
      }
      // All eight were found. The root cast is the last step that can fail, throwing
      // ClassCastException if the root is not a LinearLayout.
      return new ComponentLegacyCheerBarBinding((android.widget.LinearLayout) rootView, contentLayout, collapsedLayout, cheerCountText, expandedLayout, cheerList, cheerUserNameText, loadMoreButton, cheerLoading);
    }
    // Turns whichever id was assigned last into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
