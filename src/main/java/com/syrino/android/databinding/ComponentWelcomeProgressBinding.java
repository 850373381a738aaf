/* View binding of res/layout/component_welcome_progress.xml, written by hand as the Android build would generate it. */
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
 * Binds the component_welcome_progress layout: a LinearLayout root holding a Material
 * LinearProgressIndicator, a CustomButton and a CustomTextView label. Construction always goes
 * through bind, either directly on an existing root or through the inflate overloads. The binding
 * only stores the views it found, and setting progress or text is left to callers.
 */
public final class ComponentWelcomeProgressBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.google.android.material.progressindicator.LinearProgressIndicator welcomeProgressBar;

  @NonNull
  public final com.syrino.android.ui.views.CustomButton viewListButton;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView welcomeProgressLabel;

  private ComponentWelcomeProgressBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.google.android.material.progressindicator.LinearProgressIndicator welcomeProgressBar, @NonNull com.syrino.android.ui.views.CustomButton viewListButton, @NonNull com.syrino.android.ui.views.CustomTextView welcomeProgressLabel) {
    this.rootView = rootView;
    this.welcomeProgressBar = welcomeProgressBar;
    this.viewListButton = viewListButton;
    this.welcomeProgressLabel = welcomeProgressLabel;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentWelcomeProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentWelcomeProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_welcome_progress, parent, false);
    if (attachToParent) {
      // Adds the root only after inflating with attachToRoot false; a null parent with
      // attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentWelcomeProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that, on a break, it names the first missing view in the
      // order progress bar, list button, label.
      id = R.id.welcome_progress_bar;
      com.google.android.material.progressindicator.LinearProgressIndicator welcomeProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (welcomeProgressBar == null) {
        break missingId;
      }
      id = R.id.view_list_button;
      // findChildViewById returns the view typed as the declared local, so a child with this id
      // but another type fails with ClassCastException rather than the missing-view error.
      com.syrino.android.ui.views.CustomButton viewListButton = ViewBindings.findChildViewById(rootView, id);
      if (viewListButton == null) {
        break missingId;
      }
      id = R.id.welcome_progress_label;
      com.syrino.android.ui.views.CustomTextView welcomeProgressLabel = ViewBindings.findChildViewById(rootView, id);
      if (welcomeProgressLabel == null) {
        break missingId;
      }
      return new ComponentWelcomeProgressBinding((android.widget.LinearLayout) rootView, welcomeProgressBar, viewListButton, welcomeProgressLabel);
    }
    // Only reached by a break, so id always holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
