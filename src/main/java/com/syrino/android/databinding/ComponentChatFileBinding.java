/* View binding of res/layout/component_chat_file.xml, written by hand as the Android build would generate it. */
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
 * Binds the component_chat_file layout: a LinearLayout root and one FileView from the media views
 * package. That FileView is the only child that bind requires.
 */
public final class ComponentChatFileBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Public and final, and set once in the constructor. It is non-null on any binding that bind
   * returns.
   */
  @NonNull
  public final com.syrino.android.features.media.views.FileView filePrompt;

  private ComponentChatFileBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.features.media.views.FileView filePrompt) {
    this.rootView = rootView;
    this.filePrompt = filePrompt;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Short form of inflate: no parent, and the root is left unattached.
   */
  @NonNull
  public static ComponentChatFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentChatFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns this layout's root. The optional attach
    // happens next.
    View root = inflater.inflate(R.layout.component_chat_file, parent, false);
    // When attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentChatFileBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding file_prompt. This is how the
    // shared throw below knows which view was missing.
    missingId: {
      id = R.id.file_prompt;
      com.syrino.android.features.media.views.FileView filePrompt = ViewBindings.findChildViewById(rootView, id);
      if (filePrompt == null) {
        break missingId;
      }
      // The root is cast to LinearLayout, which fails with ClassCastException for a root of
      // another class.
      return new ComponentChatFileBinding((android.widget.LinearLayout) rootView, (com.syrino.android.features.media.views.FileView) filePrompt);
    }
    // Converts the stored id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
