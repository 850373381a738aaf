/* View binding of res/layout/component_composer_bar_disabled.xml, written by hand as the Android build would generate it. */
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
 * Binds the single message view of component_composer_bar_disabled under a LinearLayout root.
 */
public final class ComponentComposerBarDisabledBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView disabledMessage;

  private ComponentComposerBarDisabledBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.CustomTextView disabledMessage) {
    this.rootView = rootView;
    this.disabledMessage = disabledMessage;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentComposerBarDisabledBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container; the caller decides where getRoot goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentComposerBarDisabledBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent while the root itself is returned; attachToParent true
    // requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.component_composer_bar_disabled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentComposerBarDisabledBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById looks only below the root, so disabled_message must be a descendant; if
      // it is absent, the block is left with this ID.
      id = R.id.disabled_message;
      com.syrino.android.ui.views.CustomTextView disabledMessage = ViewBindings.findChildViewById(rootView, id);
      if (disabledMessage == null) {
        break missingId;
      }
      // The cast to LinearLayout is the only check on the root's type.
      return new ComponentComposerBarDisabledBinding((android.widget.LinearLayout) rootView, disabledMessage);
    }
    // With a single lookup, the message can only ever name disabled_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
