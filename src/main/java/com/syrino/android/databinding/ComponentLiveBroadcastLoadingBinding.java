/* View binding of res/layout/component_live_broadcast_loading.xml, written by hand as the Android build would generate it. */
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
 * Binds the LinearLayout root of component_live_broadcast_loading to a ProgressBar and a
 * CustomTextView, both required.
 */
public final class ComponentLiveBroadcastLoadingBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ProgressBar progressCircle;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView messageText;

  private ComponentLiveBroadcastLoadingBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ProgressBar progressCircle, @NonNull com.syrino.android.ui.views.CustomTextView messageText) {
    this.rootView = rootView;
    this.progressCircle = progressCircle;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentLiveBroadcastLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, root layout params from the XML are dropped, and the caller
    // must add the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentLiveBroadcastLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and parent only informs layout params. The next step
    // attaches when asked and needs a non-null parent to do so.
    View root = inflater.inflate(R.layout.component_live_broadcast_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentLiveBroadcastLoadingBinding bind(@NonNull View rootView) {
    int id;
    // progress_circle is checked first, then message_text. A miss on either breaks out with id
    // naming that view.
    missingId: {
      id = R.id.progress_circle;
      android.widget.ProgressBar progressCircle = ViewBindings.findChildViewById(rootView, id);
      if (progressCircle == null) {
        break missingId;
      }
      id = R.id.message_text;
      com.syrino.android.ui.views.CustomTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }
      // Reached with both views found. The root cast throws ClassCastException if the root is not
      // a LinearLayout.
      return new ComponentLiveBroadcastLoadingBinding((android.widget.LinearLayout) rootView, progressCircle, messageText);
    }
    // For example, when message_text is absent, the message is the fixed prefix followed by the
    // resource name of R.id.message_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
