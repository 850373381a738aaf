/* View binding of res/layout/component_story.xml, written by hand as the Android build would generate it. */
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
 * Binds the story component: a LinearLayout root holding a CoachmarkView, an ImageView icon and a
 * text view.
 */
public final class ComponentStoryBinding implements ViewBinding {
  /**
   * The root handed to bind, which getRoot returns unchanged.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.syrino.android.ui.views.CoachmarkView coachmark;

  @NonNull
  public final android.widget.ImageView icon;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView textview;

  /**
   * Private, so a binding exists only after bind has found all three children.
   */
  private ComponentStoryBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.CoachmarkView coachmark, @NonNull android.widget.ImageView icon, @NonNull com.syrino.android.ui.views.CustomTextView textview) {
    this.rootView = rootView;
    this.coachmark = coachmark;
    this.icon = icon;
    this.textview = textview;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Short form with a null parent and no attaching; with no parent, LayoutInflater drops the root
   * element's layout_ attributes.
   */
  @NonNull
  public static ComponentStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation; attaching is a separate addView step,
   * which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static ComponentStoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks coachmark, icon, textview in that order and stops at the first one not found; if
   * coachmark is present but textview is not, the message names textview. Each found view is cast
   * to its field's class, so a type mismatch throws ClassCastException.
   */
  @NonNull
  public static ComponentStoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.coachmark;
      com.syrino.android.ui.views.CoachmarkView coachmark = ViewBindings.findChildViewById(rootView, id);
      if (coachmark == null) {
        break missingId;
      }
      id = R.id.icon;
      android.widget.ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      id = R.id.textview;
      com.syrino.android.ui.views.CustomTextView textview = ViewBindings.findChildViewById(rootView, id);
      if (textview == null) {
        break missingId;
      }
      // The root must be a LinearLayout or this cast throws.
      return new ComponentStoryBinding((android.widget.LinearLayout) rootView, coachmark, icon, textview);
    }
    // Only reached by break, so id is always the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
