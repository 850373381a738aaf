/* View binding of res/layout/component_comment_reply.xml, written by hand as the Android build would generate it. */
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
 * Binds the avatar image and prompt text of component_comment_reply under a LinearLayout root;
 * construction is possible only through bind.
 */
public final class ComponentCommentReplyBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.syrino.android.ui.views.AsyncCircularImageView avatarImage;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView promptText;

  private ComponentCommentReplyBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.AsyncCircularImageView avatarImage, @NonNull com.syrino.android.ui.views.CustomTextView promptText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.promptText = promptText;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentCommentReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's own layout_width and layout_height get no container
    // to resolve against until it is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentCommentReplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the root as the return value;
    // attachToParent true then adds it and needs a non-null parent.
    View root = inflater.inflate(R.layout.component_comment_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentCommentReplyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // avatar_image is searched first; if it is missing, prompt_text is never looked up and the
      // error names avatar_image.
      id = R.id.avatar_image;
      com.syrino.android.ui.views.AsyncCircularImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }
      id = R.id.prompt_text;
      com.syrino.android.ui.views.CustomTextView promptText = ViewBindings.findChildViewById(rootView, id);
      if (promptText == null) {
        break missingId;
      }
      // The LinearLayout cast is checked only here, after both children were found.
      return new ComponentCommentReplyBinding((android.widget.LinearLayout) rootView, avatarImage, promptText);
    }
    // Because id holds the ID whose search failed, for example prompt_text, the message names that
    // view rather than the whole layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
