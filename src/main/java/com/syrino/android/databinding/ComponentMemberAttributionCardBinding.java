/* View binding of res/layout/component_member_attribution_card.xml, written by hand as the Android build would generate it. */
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
 * Holds direct references to the views of one inflated member attribution card, so callers avoid
 * repeated ID lookups. Instances come only from bind, since the constructor is private.
 */
public final class ComponentMemberAttributionCardBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot. bind casts it to LinearLayout, so a layout whose
   * root is another type fails with ClassCastException.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * This and the other public view fields are never null after construction, because bind checks
   * each lookup before it calls the constructor.
   */
  @NonNull
  public final com.syrino.android.ui.views.AsyncCircularImageView avatarImage;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView nameText;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView segmentText;

  @NonNull
  public final com.syrino.android.ui.views.CustomButton followButton;

  /**
   * Only stores the references; all checking of the views happens in bind.
   */
  private ComponentMemberAttributionCardBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.AsyncCircularImageView avatarImage, @NonNull com.syrino.android.ui.views.CustomTextView nameText, @NonNull com.syrino.android.ui.views.CustomTextView segmentText, @NonNull com.syrino.android.ui.views.CustomButton followButton) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.segmentText = segmentText;
    this.followButton = followButton;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static ComponentMemberAttributionCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater even when attaching, then adds the view itself. The parent still
   * supplies layout params for the root. A true attachToParent needs a non-null parent, because
   * parent.addView is called on it.
   */
  @NonNull
  public static ComponentMemberAttributionCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_member_attribution_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the avatar, name, segment and follow views in that order and stops at the first one
   * that is absent.
   */
  @NonNull
  public static ComponentMemberAttributionCardBinding bind(@NonNull View rootView) {
    // Keeps the ID currently being looked up, so after a break it still names the view that was
    // missing.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path. The return inside the
    // block runs only when all four views are found.
    missingId: {
      id = R.id.avatar_image;
      com.syrino.android.ui.views.AsyncCircularImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }
      id = R.id.name_text;
      com.syrino.android.ui.views.CustomTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }
      id = R.id.segment_text;
      com.syrino.android.ui.views.CustomTextView segmentText = ViewBindings.findChildViewById(rootView, id);
      if (segmentText == null) {
        break missingId;
      }
      id = R.id.follow_button;
      com.syrino.android.ui.views.CustomButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }
      return new ComponentMemberAttributionCardBinding((android.widget.LinearLayout) rootView, avatarImage, nameText, segmentText, followButton);
    }
    // For example, if name_text is absent, id still equals R.id.name_text, and the message ends
    // with that ID's resource name, of the form package:id/name_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
