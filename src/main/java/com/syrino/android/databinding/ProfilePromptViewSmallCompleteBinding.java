/* View binding of res/layout/profile_prompt_view_small_complete.xml, written by hand as the Android build would generate it. */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.syrino.android.R;

public final class ProfilePromptViewSmallCompleteBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * A nested binding over an included layout, created by passing the view found under its ID to
   * CompositeContainerBinding.bind.
   */
  @NonNull
  public final CompositeContainerBinding smallBuilderCompleteImageView;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView smallBuilderCompleteTextView;

  /**
   * The field is typed as a plain View, so any view class under small_builder_next_prompt
   * satisfies the lookup; callers needing a subtype must cast it themselves.
   */
  @NonNull
  public final android.view.View smallBuilderNextPrompt;

  /**
   * The constructor is private and receives only references that bind has already null-checked.
   */
  private ProfilePromptViewSmallCompleteBinding(@NonNull android.widget.LinearLayout rootView, @NonNull CompositeContainerBinding smallBuilderCompleteImageView, @NonNull com.syrino.android.ui.views.CustomTextView smallBuilderCompleteTextView, @NonNull android.view.View smallBuilderNextPrompt) {
    this.rootView = rootView;
    this.smallBuilderCompleteImageView = smallBuilderCompleteImageView;
    this.smallBuilderCompleteTextView = smallBuilderCompleteTextView;
    this.smallBuilderNextPrompt = smallBuilderNextPrompt;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfilePromptViewSmallCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfilePromptViewSmallCompleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. A given parent only sizes the root's layout params, and a
    // requested attach goes through addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.profile_prompt_view_small_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfilePromptViewSmallCompleteBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run image container, text view, next prompt. The first null exits the block with id
    // still set to that ID.
    missingId: {
      id = R.id.small_builder_complete_image_view;
      View smallBuilderCompleteImageView_ = ViewBindings.findChildViewById(rootView, id);
      if (smallBuilderCompleteImageView_ == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups run; if a later view is missing,
      // it is dropped and the exception names the later ID.
      CompositeContainerBinding smallBuilderCompleteImageView = CompositeContainerBinding.bind(smallBuilderCompleteImageView_);
      id = R.id.small_builder_complete_text_view;
      com.syrino.android.ui.views.CustomTextView smallBuilderCompleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (smallBuilderCompleteTextView == null) {
        break missingId;
      }
      id = R.id.small_builder_next_prompt;
      android.view.View smallBuilderNextPrompt = ViewBindings.findChildViewById(rootView, id);
      if (smallBuilderNextPrompt == null) {
        break missingId;
      }
      // Every lookup succeeded. The root is cast to LinearLayout, which throws ClassCastException
      // for any other root type.
      return new ProfilePromptViewSmallCompleteBinding((android.widget.LinearLayout) rootView, smallBuilderCompleteImageView, smallBuilderCompleteTextView, smallBuilderNextPrompt);
    }
    // Maps the failing ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
