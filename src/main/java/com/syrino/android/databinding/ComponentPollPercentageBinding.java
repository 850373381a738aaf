/* View binding of res/layout/component_poll_percentage.xml, written by hand as the Android build would generate it. */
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
 * Binds the poll percentage layout, a LinearLayout holding a text view and a seek bar. bind looks
 * them up in order, text first and bar second, and builds the binding only when both exist.
 * Otherwise the id of the first missing view becomes the exception message.
 */
public final class ComponentPollPercentageBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView percentageTextview;

  @NonNull
  public final android.widget.SeekBar percentageBar;

  private ComponentPollPercentageBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView percentageTextview, @NonNull android.widget.SeekBar percentageBar) {
    this.rootView = rootView;
    this.percentageTextview = percentageTextview;
    this.percentageBar = percentageBar;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPollPercentageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPollPercentageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_poll_percentage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPollPercentageBinding bind(@NonNull View rootView) {
    // Holds the id currently being searched for, so after a break it still names the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.percentage_textview;
      android.widget.TextView percentageTextview = ViewBindings.findChildViewById(rootView, id);
      if (percentageTextview == null) {
        break missingId;
      }
      // This step runs only when the text view was found; if both views are missing, the error
      // names percentage_textview, not percentage_bar.
      id = R.id.percentage_bar;
      android.widget.SeekBar percentageBar = ViewBindings.findChildViewById(rootView, id);
      if (percentageBar == null) {
        break missingId;
      }
      return new ComponentPollPercentageBinding((android.widget.LinearLayout) rootView, percentageTextview, percentageBar);
    }
    // For example, a layout that lacks the bar yields a message ending in id/percentage_bar, which
    // is the resource name getResourceName returns for that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
