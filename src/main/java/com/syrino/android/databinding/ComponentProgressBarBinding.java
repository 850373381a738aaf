/* View binding of res/layout/component_progress_bar.xml, written by hand as the Android build would generate it. */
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
 * Binds the progress bar layout: a LinearLayout root wrapping one required ProgressBar. inflate
 * creates the tree and forwards it to bind. bind returns a binding holding both references, or
 * throws when the bar is absent.
 */
public final class ComponentProgressBarBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Non-null by construction, because the constructor is private and only bind calls it, after a
   * successful lookup.
   */
  @NonNull
  public final android.widget.ProgressBar progressBar;

  private ComponentProgressBarBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentProgressBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching here would make inflate return the parent rather than the new root; keeping the
    // flag false ensures bind receives the layout's own LinearLayout.
    View root = inflater.inflate(R.layout.component_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentProgressBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progress_bar;
      android.widget.ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      return new ComponentProgressBarBinding((android.widget.LinearLayout) rootView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
