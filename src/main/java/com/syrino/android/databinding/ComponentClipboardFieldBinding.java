/* View binding of res/layout/component_clipboard_field.xml, written by hand as the Android build would generate it. */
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
 * Holds direct references to the three child views of one inflated component_clipboard_field
 * layout. The constructor is private, so instances come only from bind, which checks every view
 * for null before building one.
 */
public final class ComponentClipboardFieldBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.view.View gradientEffectView;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView textToCopy;

  @NonNull
  public final com.syrino.android.ui.views.IconWithTextView clipboardButton;

  private ComponentClipboardFieldBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.view.View gradientEffectView, @NonNull com.syrino.android.ui.views.CustomTextView textToCopy, @NonNull com.syrino.android.ui.views.IconWithTextView clipboardButton) {
    this.rootView = rootView;
    this.gradientEffectView = gradientEffectView;
    this.textToCopy = textToCopy;
    this.clipboardButton = clipboardButton;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentClipboardFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentClipboardFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent build layout params from the
    // root's width and height attributes, and the call still returns the root rather than the
    // parent. The root is then added by hand, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.component_clipboard_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentClipboardFieldBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching. A failed search breaks out with id naming
    // exactly that view, and no later ID is checked.
    missingId: {
      id = R.id.gradient_effect_view;
      android.view.View gradientEffectView = ViewBindings.findChildViewById(rootView, id);
      if (gradientEffectView == null) {
        break missingId;
      }
      id = R.id.text_to_copy;
      com.syrino.android.ui.views.CustomTextView textToCopy = ViewBindings.findChildViewById(rootView, id);
      if (textToCopy == null) {
        break missingId;
      }
      id = R.id.clipboard_button;
      com.syrino.android.ui.views.IconWithTextView clipboardButton = ViewBindings.findChildViewById(rootView, id);
      if (clipboardButton == null) {
        break missingId;
      }
      return new ComponentClipboardFieldBinding((android.widget.LinearLayout) rootView, gradientEffectView, textToCopy, clipboardButton);
    }
    // getResourceName gives the package:id/name form; a missing text_to_copy, for example, yields
    // a message ending in id/text_to_copy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
