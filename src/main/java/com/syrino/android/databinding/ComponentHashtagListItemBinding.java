/* View binding of res/layout/component_hashtag_list_item.xml, written by hand as the Android build would generate it. */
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
 * Holds the FrameLayout root of component_hashtag_list_item and its single hashtag_text child. The
 * constructor is private, so every instance comes from bind.
 */
public final class ComponentHashtagListItemBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView hashtagText;

  private ComponentHashtagListItemBinding(@NonNull android.widget.FrameLayout rootView, @NonNull com.syrino.android.ui.views.CustomTextView hashtagText) {
    this.rootView = rootView;
    this.hashtagText = hashtagText;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentHashtagListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentHashtagListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater only uses parent to build the root's layout params and does
    // not attach it. Attaching happens in the next step instead, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.component_hashtag_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentHashtagListItemBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup means a break leaves id naming the view that was not found.
    missingId: {
      id = R.id.hashtag_text;
      com.syrino.android.ui.views.CustomTextView hashtagText = ViewBindings.findChildViewById(rootView, id);
      if (hashtagText == null) {
        break missingId;
      }
      // The cast runs only after the lookup succeeds. It throws ClassCastException if the layout's
      // root is not a FrameLayout.
      return new ComponentHashtagListItemBinding((android.widget.FrameLayout) rootView, hashtagText);
    }
    // Turns the int id into its resource name, of the form package:id/hashtag_text, so the
    // exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
