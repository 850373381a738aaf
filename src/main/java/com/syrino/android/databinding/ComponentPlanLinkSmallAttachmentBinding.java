/* View binding of res/layout/component_plan_link_small_attachment.xml, written by hand as the Android build would generate it. */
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
 * Holds the compact plan link view of the small attachment layout, found under a LinearLayout
 * root.
 */
public final class ComponentPlanLinkSmallAttachmentBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind requires a LinearLayout at the layout root and casts to it.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Never null in a constructed binding, because bind checks the lookup first.
   */
  @NonNull
  public final com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentSmallView embeddedLinkSmallView;

  private ComponentPlanLinkSmallAttachmentBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentSmallView embeddedLinkSmallView) {
    this.rootView = rootView;
    this.embeddedLinkSmallView = embeddedLinkSmallView;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The no-parent form: the root is built detached, with no parent layout params.
   */
  @NonNull
  public static ComponentPlanLinkSmallAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach. The code adds the root itself when attachToParent is true,
   * and for that parent must be non-null.
   */
  @NonNull
  public static ComponentPlanLinkSmallAttachmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_plan_link_small_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Performs one lookup, for embedded_link_small_view, and throws a NullPointerException naming
   * that ID when it is absent.
   */
  @NonNull
  public static ComponentPlanLinkSmallAttachmentBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block, so the return runs only on success.
    missingId: {
      id = R.id.embedded_link_small_view;
      com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentSmallView embeddedLinkSmallView = ViewBindings.findChildViewById(rootView, id);
      if (embeddedLinkSmallView == null) {
        break missingId;
      }
      return new ComponentPlanLinkSmallAttachmentBinding((android.widget.LinearLayout) rootView, embeddedLinkSmallView);
    }
    // The only ID that can reach this line is R.id.embedded_link_small_view, so that is the
    // resource named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
