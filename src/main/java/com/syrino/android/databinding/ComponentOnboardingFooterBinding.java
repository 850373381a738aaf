/* View binding of res/layout/component_onboarding_footer.xml, written by hand as the Android build would generate it. */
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
 * Collects the eight views of the onboarding footer: a back button, an action area with retry
 * image and buttons, two progress bars and a next button. Callers can then toggle them without
 * calling findViewById.
 */
public final class ComponentOnboardingFooterBinding implements ViewBinding {
  /**
   * Exposed by getRoot. bind casts the inflated root to LinearLayout, so the footer layout must
   * start with one.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Each public view below is non-null, because bind throws before construction if any lookup
   * fails.
   */
  @NonNull
  public final com.syrino.android.ui.views.CustomTextView backButton;

  /**
   * Typed as FrameLayout here, so bind's result assignment requires the view with
   * action_button_layout to be a FrameLayout; another type fails with ClassCastException.
   */
  @NonNull
  public final android.widget.FrameLayout actionButtonLayout;

  @NonNull
  public final android.widget.ImageView retryImage;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView actionButton;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView retryButton;

  @NonNull
  public final android.widget.ProgressBar retryProgressBar;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView nextButton;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  /**
   * The argument order matches the field order, and bind passes the views in that same sequence.
   */
  private ComponentOnboardingFooterBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.CustomTextView backButton, @NonNull android.widget.FrameLayout actionButtonLayout, @NonNull android.widget.ImageView retryImage, @NonNull com.syrino.android.ui.views.CustomTextView actionButton, @NonNull com.syrino.android.ui.views.CustomTextView retryButton, @NonNull android.widget.ProgressBar retryProgressBar, @NonNull com.syrino.android.ui.views.CustomTextView nextButton, @NonNull android.widget.ProgressBar progressBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.actionButtonLayout = actionButtonLayout;
    this.retryImage = retryImage;
    this.actionButton = actionButton;
    this.retryButton = retryButton;
    this.retryProgressBar = retryProgressBar;
    this.nextButton = nextButton;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent and therefore no parent-generated layout params.
   */
  @NonNull
  public static ComponentOnboardingFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always passes false to the inflater and attaches by hand when attachToParent is true, so the
   * root is added once at most. Attaching with a null parent is not supported, since addView is
   * called on parent.
   */
  @NonNull
  public static ComponentOnboardingFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_onboarding_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up eight IDs in fixed order, from back_button to progress_bar. The first one absent
   * stops the lookups and produces an exception naming it.
   */
  @NonNull
  public static ComponentOnboardingFooterBinding bind(@NonNull View rootView) {
    // Tracks the ID in progress so the error path can report which one failed.
    int id;
    // Every null check breaks to the code after this block. The return inside runs only when all
    // eight views were found.
    missingId: {
      id = R.id.back_button;
      com.syrino.android.ui.views.CustomTextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      id = R.id.action_button_layout;
      android.widget.FrameLayout actionButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonLayout == null) {
        break missingId;
      }
      id = R.id.retry_image;
      android.widget.ImageView retryImage = ViewBindings.findChildViewById(rootView, id);
      if (retryImage == null) {
        break missingId;
      }
      id = R.id.action_button;
      com.syrino.android.ui.views.CustomTextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      id = R.id.retry_button;
      com.syrino.android.ui.views.CustomTextView retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }
      // Typed as ProgressBar, so the view with this ID must be a ProgressBar. The same holds for
      // progress_bar below.
      id = R.id.retry_progress_bar;
      android.widget.ProgressBar retryProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (retryProgressBar == null) {
        break missingId;
      }
      id = R.id.next_button;
      com.syrino.android.ui.views.CustomTextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }
      id = R.id.progress_bar;
      android.widget.ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      return new ComponentOnboardingFooterBinding((android.widget.LinearLayout) rootView, backButton, actionButtonLayout, retryImage, actionButton, retryButton, retryProgressBar, nextButton, progressBar);
    }
    // For example, with back_button through retry_button present but retry_progress_bar absent, id
    // is R.id.retry_progress_bar, and next_button and progress_bar are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
