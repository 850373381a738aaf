/* View binding of res/layout/fragment_blank.xml, written by hand as the Android build would generate it. */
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
 * Binds the single background image of the blank fragment layout, whose root must be a
 * LinearLayout. inflate creates the tree and may add it to a parent, then bind finds the image.
 * bind either returns the binding or throws naming the missing id.
 */
public final class FragmentBlankBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView blankFragmentBgImage;

  private FragmentBlankBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView blankFragmentBgImage) {
    this.rootView = rootView;
    this.blankFragmentBgImage = blankFragmentBgImage;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null, since addView is called on it without a
   * check.
   */
  @NonNull
  public static FragmentBlankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_blank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlankBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one lookup, so when the break fires the message always names blank_fragment_bg_image.
      id = R.id.blank_fragment_bg_image;
      android.widget.ImageView blankFragmentBgImage = ViewBindings.findChildViewById(rootView, id);
      if (blankFragmentBgImage == null) {
        break missingId;
      }
      // The root cast fails with ClassCastException if the given view is not a LinearLayout.
      return new FragmentBlankBinding((android.widget.LinearLayout) rootView, blankFragmentBgImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
