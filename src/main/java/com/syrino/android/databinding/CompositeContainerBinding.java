/* View binding of res/layout/composite_container.xml, written by hand as the Android build would generate it. */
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
 * Binds the composite_container layout, a LinearLayout with no id-bound children, so the binding
 * holds only its root.
 */
public final class CompositeContainerBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  private CompositeContainerBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompositeContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompositeContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; parent, if any, only provides layout params until the optional addView.
    View root = inflater.inflate(R.layout.composite_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompositeContainerBinding bind(@NonNull View rootView) {
    // No lookups happen, so bind never reports a missing view. Its only check is the cast, which
    // throws ClassCastException for a root that is not a LinearLayout.
    return new CompositeContainerBinding((android.widget.LinearLayout) rootView);
  }
}
