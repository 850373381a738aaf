/* View binding of res/layout/component_chat_text.xml, written by hand as the Android build would generate it. */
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
 * Holds the component_chat_text layout: a LinearLayout root and one required CustomTextView with
 * id message_text.
 */
public final class ComponentChatTextBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * The message text view. It is public, final and non-null after bind succeeds.
   */
  @NonNull
  public final com.syrino.android.ui.views.CustomTextView messageText;

  private ComponentChatTextBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.CustomTextView messageText) {
    this.rootView = rootView;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root has no parent layout params until a caller adds it
   * somewhere.
   */
  @NonNull
  public static ComponentChatTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentChatTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done below, which keeps the
    // inflated root as the value passed to bind.
    View root = inflater.inflate(R.layout.component_chat_text, parent, false);
    // Requires a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentChatTextBinding bind(@NonNull View rootView) {
    int id;
    // Storing the id first means that a break leaves message_text in id for the error message.
    missingId: {
      id = R.id.message_text;
      com.syrino.android.ui.views.CustomTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }
      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ComponentChatTextBinding((android.widget.LinearLayout) rootView, messageText);
    }
    // Resolves the numeric id to its resource name before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
