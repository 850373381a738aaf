/* View binding of res/layout/profile_prompt_view_large_complete.xml, written by hand as the Android build would generate it. */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.syrino.android.R;

public final class ProfilePromptViewLargeCompleteBinding implements ViewBinding {
  /**
   * The root is private and handed out by getRoot as a LinearLayout.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * builderCompleteImageView and suggestedMembers are nested bindings. Each is created by calling
   * CompositeContainerBinding.bind on the view found under its ID, so their children are reached
   * through those objects.
   */
  @NonNull
  public final CompositeContainerBinding builderCompleteImageView;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView builderCompletePrimaryTextView;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView builderCompleteSecondaryTextView;

  @NonNull
  public final CompositeContainerBinding suggestedMembers;

  @NonNull
  public final com.syrino.android.ui.views.CustomButton primaryButton;

  /**
   * primaryButton and secondaryButton are CustomButton, but nextButton is a CustomTextView; the
   * field names do not match the view types, so a change to the layout tag must be mirrored in the
   * field type.
   */
  @NonNull
  public final com.syrino.android.ui.views.CustomButton secondaryButton;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView nextButton;

  /**
   * The constructor is private; bind passes it seven checked references plus the cast root.
   */
  private ProfilePromptViewLargeCompleteBinding(@NonNull android.widget.LinearLayout rootView, @NonNull CompositeContainerBinding builderCompleteImageView, @NonNull com.syrino.android.ui.views.CustomTextView builderCompletePrimaryTextView, @NonNull com.syrino.android.ui.views.CustomTextView builderCompleteSecondaryTextView, @NonNull CompositeContainerBinding suggestedMembers, @NonNull com.syrino.android.ui.views.CustomButton primaryButton, @NonNull com.syrino.android.ui.views.CustomButton secondaryButton, @NonNull com.syrino.android.ui.views.CustomTextView nextButton) {
    this.rootView = rootView;
    this.builderCompleteImageView = builderCompleteImageView;
    this.builderCompletePrimaryTextView = builderCompletePrimaryTextView;
    this.builderCompleteSecondaryTextView = builderCompleteSecondaryTextView;
    this.suggestedMembers = suggestedMembers;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This overload has no parent, so the root keeps whatever layout params the inflater gives a
   * view with no container.
   */
  @NonNull
  public static ProfilePromptViewLargeCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfilePromptViewLargeCompleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false for the inflater. The parent, when given, only shapes layout
    // params, and the following branch adds the view itself, requiring parent to be non-null in
    // that case.
    View root = inflater.inflate(R.layout.profile_prompt_view_large_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfilePromptViewLargeCompleteBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first records its ID in id, so breaking out leaves the missing view's ID for
    // the message below.
    missingId: {
      id = R.id.builder_complete_image_view;
      View builderCompleteImageView_ = ViewBindings.findChildViewById(rootView, id);
      if (builderCompleteImageView_ == null) {
        break missingId;
      }
      // A nested binding is built as soon as its root is found. An exception from
      // CompositeContainerBinding.bind escapes this method unchanged instead of producing the
      // missing-ID message.
      CompositeContainerBinding builderCompleteImageView = CompositeContainerBinding.bind(builderCompleteImageView_);
      id = R.id.builder_complete_primary_text_view;
      com.syrino.android.ui.views.CustomTextView builderCompletePrimaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (builderCompletePrimaryTextView == null) {
        break missingId;
      }
      id = R.id.builder_complete_secondary_text_view;
      com.syrino.android.ui.views.CustomTextView builderCompleteSecondaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (builderCompleteSecondaryTextView == null) {
        break missingId;
      }
      // For example, if primary_button is absent, suggestedMembers has already been bound, the
      // break occurs with id equal to R.id.primary_button, and the two button lookups after it
      // never run.
      id = R.id.suggested_members;
      View suggestedMembers_ = ViewBindings.findChildViewById(rootView, id);
      if (suggestedMembers_ == null) {
        break missingId;
      }
      CompositeContainerBinding suggestedMembers = CompositeContainerBinding.bind(suggestedMembers_);
      id = R.id.primary_button;
      com.syrino.android.ui.views.CustomButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }
      id = R.id.secondary_button;
      com.syrino.android.ui.views.CustomButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }
      id = R.id.next_button;
      com.syrino.android.ui.views.CustomTextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }
      // All seven lookups succeeded. The cast requires the root to be a LinearLayout and throws
      // ClassCastException otherwise.
      return new ProfilePromptViewLargeCompleteBinding((android.widget.LinearLayout) rootView, builderCompleteImageView, builderCompletePrimaryTextView, builderCompleteSecondaryTextView, suggestedMembers, primaryButton, secondaryButton, nextButton);
    }
    // Turns the recorded ID into a resource name, so the message shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
