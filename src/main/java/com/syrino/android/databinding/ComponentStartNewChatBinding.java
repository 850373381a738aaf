/* View binding of res/layout/component_start_new_chat.xml, written by hand as the Android build would generate it. */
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
 * Binds the start-new-chat layout, a LinearLayout root with one named child, the title text view.
 */
public final class ComponentStartNewChatBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a LinearLayout.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView titleText;

  /**
   * Private; only bind creates instances, after titleText has been found.
   */
  private ComponentStartNewChatBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.CustomTextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and does not attach, so the root's layout_ attributes are dropped.
   */
  @NonNull
  public static ComponentStartNewChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by addView rather than by the inflater, so attachToParent true with a null
   * parent throws NullPointerException.
   */
  @NonNull
  public static ComponentStartNewChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_start_new_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * One lookup, title_text; if it is absent, id names it in the exception, and if it is found the
   * root is cast to LinearLayout, which throws ClassCastException for any other root type.
   */
  @NonNull
  public static ComponentStartNewChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_text;
      com.syrino.android.ui.views.CustomTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      return new ComponentStartNewChatBinding((android.widget.LinearLayout) rootView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
