/* View binding of res/layout/component_suggestion_checklist.xml, written by hand as the Android build would generate it. */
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
 * Binds the suggestion checklist row: a LinearLayout root holding a nested checklist-item binding,
 * an AvatarView and a title text view.
 */
public final class ComponentSuggestionChecklistBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Unlike the other fields, this holds a ComponentChecklistItemBinding built from the view found
   * under checkbox_layout, not the view itself.
   */
  @NonNull
  public final ComponentChecklistItemBinding checkboxLayout;

  @NonNull
  public final com.syrino.android.ui.views.AvatarView spaceImage;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView suggestionTitle;

  /**
   * Private; reached only from bind once every lookup has succeeded.
   */
  private ComponentSuggestionChecklistBinding(@NonNull android.widget.LinearLayout rootView, @NonNull ComponentChecklistItemBinding checkboxLayout, @NonNull com.syrino.android.ui.views.AvatarView spaceImage, @NonNull com.syrino.android.ui.views.CustomTextView suggestionTitle) {
    this.rootView = rootView;
    this.checkboxLayout = checkboxLayout;
    this.spaceImage = spaceImage;
    this.suggestionTitle = suggestionTitle;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root loses its layout_ attributes.
   */
  @NonNull
  public static ComponentSuggestionChecklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then calls addView itself when attachToParent is true, which needs
   * parent to be non-null.
   */
  @NonNull
  public static ComponentSuggestionChecklistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_suggestion_checklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds checkbox_layout as a plain View, passes it to ComponentChecklistItemBinding.bind, then
   * looks up space_image and suggestion_title. Whatever the nested bind does runs before
   * space_image is checked, so anything it throws replaces this method's missing-ID message.
   */
  @NonNull
  public static ComponentSuggestionChecklistBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkbox_layout;
      View checkboxLayout_ = ViewBindings.findChildViewById(rootView, id);
      if (checkboxLayout_ == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind never receives null.
      ComponentChecklistItemBinding checkboxLayout = ComponentChecklistItemBinding.bind(checkboxLayout_);
      id = R.id.space_image;
      com.syrino.android.ui.views.AvatarView spaceImage = ViewBindings.findChildViewById(rootView, id);
      if (spaceImage == null) {
        break missingId;
      }
      id = R.id.suggestion_title;
      com.syrino.android.ui.views.CustomTextView suggestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (suggestionTitle == null) {
        break missingId;
      }
      // ClassCastException here if rootView is not a LinearLayout.
      return new ComponentSuggestionChecklistBinding((android.widget.LinearLayout) rootView, checkboxLayout, spaceImage, suggestionTitle);
    }
    // The id still holds the lookup that failed, which is never a lookup inside the nested
    // binding; its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
