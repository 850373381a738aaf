/* View binding of res/layout/splash_fragment_mighty.xml, written by hand as the Android build would generate it. */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.syrino.android.R;

public final class SplashFragmentMightyBinding implements ViewBinding {
  /**
   * Returned by getRoot; holds the view given to bind after its cast to LinearLayout.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * A nested binding created by CompositeContainerBinding.bind from the loading_layout child.
   */
  @NonNull
  public final CompositeContainerBinding loadingLayout;

  /**
   * Found through the generic findChildViewById, so a splash_background view that is not an
   * ImageView fails with a ClassCastException, not through the missing-view path.
   */
  @NonNull
  public final android.widget.ImageView splashBackground;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView buildInfo;

  private SplashFragmentMightyBinding(@NonNull android.widget.LinearLayout rootView, @NonNull CompositeContainerBinding loadingLayout, @NonNull android.widget.ImageView splashBackground, @NonNull com.syrino.android.ui.views.CustomTextView buildInfo) {
    this.rootView = rootView;
    this.loadingLayout = loadingLayout;
    this.splashBackground = splashBackground;
    this.buildInfo = buildInfo;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashFragmentMightyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent lends layout params during inflation only; attachment, when asked for, is a
   * separate addView that needs a non-null parent.
   */
  @NonNull
  public static SplashFragmentMightyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.splash_fragment_mighty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up loading_layout, splash_background and build_info in that order, setting id before
   * each search. With splash_background and build_info both absent, the block is left at
   * splash_background, so the exception names only it.
   */
  @NonNull
  public static SplashFragmentMightyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loading_layout;
      View loadingLayout_ = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout_ == null) {
        break missingId;
      }
      CompositeContainerBinding loadingLayout = CompositeContainerBinding.bind(loadingLayout_);
      id = R.id.splash_background;
      android.widget.ImageView splashBackground = ViewBindings.findChildViewById(rootView, id);
      if (splashBackground == null) {
        break missingId;
      }
      id = R.id.build_info;
      com.syrino.android.ui.views.CustomTextView buildInfo = ViewBindings.findChildViewById(rootView, id);
      if (buildInfo == null) {
        break missingId;
      }
      return new SplashFragmentMightyBinding((android.widget.LinearLayout) rootView, loadingLayout, splashBackground, buildInfo);
    }
    // getResourceName maps the recorded id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
