/* View binding of res/layout/component_poll_hot_cold.xml, written by hand as the Android build would generate it. */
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
 * Binds the hot/cold poll layout: a chart, a gradient bar, a marker line and a balloon text view.
 * Unlike the other bindings here, its root is a ConstraintLayout.
 */
public final class ComponentPollHotColdBinding implements ViewBinding {
  /**
   * getRoot returns this as a ConstraintLayout. bind casts to that type, so a different layout
   * root throws ClassCastException.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final com.syrino.android.ui.views.ChartView chartView;

  /**
   * gradientBar and markerLine are typed only as View, so bind accepts any view type under those
   * IDs.
   */
  @NonNull
  public final android.view.View gradientBar;

  @NonNull
  public final android.view.View markerLine;

  /**
   * Typed as TextView, so the view with balloon_imageview must be a TextView or the assignment in
   * bind fails with ClassCastException.
   */
  @NonNull
  public final android.widget.TextView balloonImageview;

  private ComponentPollHotColdBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull com.syrino.android.ui.views.ChartView chartView, @NonNull android.view.View gradientBar, @NonNull android.view.View markerLine, @NonNull android.widget.TextView balloonImageview) {
    this.rootView = rootView;
    this.chartView = chartView;
    this.gradientBar = gradientBar;
    this.markerLine = markerLine;
    this.balloonImageview = balloonImageview;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, which leaves the root detached and without parent layout params.
   */
  @NonNull
  public static ComponentPollHotColdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater and attaches by hand when requested, so the root is added to
   * parent once at most. A null parent with attachToParent true is not supported.
   */
  @NonNull
  public static ComponentPollHotColdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_poll_hot_cold, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves chart_view, gradient_bar, marker_line and balloon_imageview in that order, and stops
   * at the first one missing.
   */
  @NonNull
  public static ComponentPollHotColdBinding bind(@NonNull View rootView) {
    // Holds the ID being resolved, so the throw reports the first missing view.
    int id;
    missingId: {
      id = R.id.chart_view;
      com.syrino.android.ui.views.ChartView chartView = ViewBindings.findChildViewById(rootView, id);
      if (chartView == null) {
        break missingId;
      }
      id = R.id.gradient_bar;
      android.view.View gradientBar = ViewBindings.findChildViewById(rootView, id);
      if (gradientBar == null) {
        break missingId;
      }
      id = R.id.marker_line;
      android.view.View markerLine = ViewBindings.findChildViewById(rootView, id);
      if (markerLine == null) {
        break missingId;
      }
      id = R.id.balloon_imageview;
      android.widget.TextView balloonImageview = ViewBindings.findChildViewById(rootView, id);
      if (balloonImageview == null) {
        break missingId;
      }
      return new ComponentPollHotColdBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, chartView, gradientBar, markerLine, balloonImageview);
    }
    // For example, if marker_line is absent, id is R.id.marker_line, balloon_imageview is never
    // looked up, and the exception names marker_line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
