/* View binding of res/layout/component_tooltip.xml, written by hand as the Android build would generate it. */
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
 * Binds the tooltip layout: a LinearLayout root holding the tip text, an arrow ImageView and a
 * FrameLayout box.
 */
public final class ComponentTooltipBinding implements ViewBinding {
  /**
   * Exposed through getRoot; the three public fields are views inside this same tree.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView tipText;

  @NonNull
  public final android.widget.ImageView tipArrow;

  @NonNull
  public final android.widget.FrameLayout tipBox;

  /**
   * Private, so every instance comes from bind with all three views non-null.
   */
  private ComponentTooltipBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.CustomTextView tipText, @NonNull android.widget.ImageView tipArrow, @NonNull android.widget.FrameLayout tipBox) {
    this.rootView = rootView;
    this.tipText = tipText;
    this.tipArrow = tipArrow;
    this.tipBox = tipBox;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching; the caller adds the root to a container itself,
   * and its layout_ attributes are dropped.
   */
  @NonNull
  public static ComponentTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation sees the parent only for layout params; addView then attaches when asked and throws
   * NullPointerException if parent is null.
   */
  @NonNull
  public static ComponentTooltipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks tip_text, tip_arrow, tip_box in that order; id is set before each lookup, so if
   * tip_arrow and tip_box are both absent the message names tip_arrow. Each result is cast to its
   * field type, so a mismatch throws ClassCastException.
   */
  @NonNull
  public static ComponentTooltipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tip_text;
      com.syrino.android.ui.views.CustomTextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }
      id = R.id.tip_arrow;
      android.widget.ImageView tipArrow = ViewBindings.findChildViewById(rootView, id);
      if (tipArrow == null) {
        break missingId;
      }
      id = R.id.tip_box;
      android.widget.FrameLayout tipBox = ViewBindings.findChildViewById(rootView, id);
      if (tipBox == null) {
        break missingId;
      }
      // ClassCastException if rootView is not a LinearLayout.
      return new ComponentTooltipBinding((android.widget.LinearLayout) rootView, tipText, tipArrow, tipBox);
    }
    // Reached only by break; the resource name replaces the bare integer in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
