/* View binding of res/layout/profile_prompt_view_large_transition.xml, written by hand as the Android build would generate it. */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.syrino.android.R;

public final class ProfilePromptViewLargeTransitionBinding implements ViewBinding {
  /**
   * Unlike most of these bindings, this root is a FrameLayout, and getRoot returns it with that
   * type.
   */
  @NonNull
  private final android.widget.FrameLayout rootView;


  /**
   * The only child view this binding exposes; it is never null on a built instance.
   */
  @NonNull
  public final android.widget.ProgressBar spinner;

  /**
   * The constructor is private, so instances come only from bind after the spinner lookup
   * succeeds.
   */
  private ProfilePromptViewLargeTransitionBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.ProgressBar spinner) {
    this.rootView = rootView;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfilePromptViewLargeTransitionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfilePromptViewLargeTransitionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given the parent for layout params but never attaches. The branch below does
    // the add and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.profile_prompt_view_large_transition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfilePromptViewLargeTransitionBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, id can only hold R.id.spinner when the block is left by break.
    missingId: {
      id = R.id.spinner;
      android.widget.ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }
      // bind casts to FrameLayout, so the view passed in must be this layout's FrameLayout root,
      // or ClassCastException is thrown.
      return new ProfilePromptViewLargeTransitionBinding((android.widget.FrameLayout) rootView, spinner);
    }
    // Resolves the spinner's ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
