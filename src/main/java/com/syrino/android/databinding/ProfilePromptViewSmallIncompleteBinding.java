/* View binding of res/layout/profile_prompt_view_small_incomplete.xml, written by hand as the Android build would generate it. */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.syrino.android.R;

public final class ProfilePromptViewSmallIncompleteBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * The sole child view; bind guarantees it is present before constructing, so it is never null.
   */
  @NonNull
  public final com.syrino.android.ui.views.CustomTextView miniBuilderContentTextView;

  /**
   * The constructor is private, leaving inflate and bind as the only ways to get an instance.
   */
  private ProfilePromptViewSmallIncompleteBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.CustomTextView miniBuilderContentTextView) {
    this.rootView = rootView;
    this.miniBuilderContentTextView = miniBuilderContentTextView;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfilePromptViewSmallIncompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if any, is passed to the inflater only to shape layout params, never to attach.
   * The attach branch below calls addView, so it needs a non-null parent.
   */
  @NonNull
  public static ProfilePromptViewSmallIncompleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.profile_prompt_view_small_incomplete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfilePromptViewSmallIncompleteBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, a break always leaves id equal to R.id.mini_builder_content_text_view.
    missingId: {
      id = R.id.mini_builder_content_text_view;
      com.syrino.android.ui.views.CustomTextView miniBuilderContentTextView = ViewBindings.findChildViewById(rootView, id);
      if (miniBuilderContentTextView == null) {
        break missingId;
      }
      // The root must be a LinearLayout; the cast throws ClassCastException otherwise.
      return new ProfilePromptViewSmallIncompleteBinding((android.widget.LinearLayout) rootView, miniBuilderContentTextView);
    }
    // Supplies the resource name of the missing ID so the message names the view rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
