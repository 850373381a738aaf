/* View binding of res/layout/component_internal_link_attachment.xml, written by hand as the Android build would generate it. */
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
 * Binds the LinearLayout root of component_internal_link_attachment to its one embedded_link_view
 * child, typed as InternalLinkAttachmentDefaultView.
 */
public final class ComponentInternalLinkAttachmentBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Set only by the constructor, from a lookup that has already passed the null check, so it is
   * never null.
   */
  @NonNull
  public final com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentDefaultView embeddedLinkView;

  private ComponentInternalLinkAttachmentBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentDefaultView embeddedLinkView) {
    this.rootView = rootView;
    this.embeddedLinkView = embeddedLinkView;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentInternalLinkAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // This single-argument form has no parent and no attach, so layout params declared on the root
    // in XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentInternalLinkAttachmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that the inflater itself never attaches. The explicit addView below handles
    // that and requires parent when attachToParent is true.
    View root = inflater.inflate(R.layout.component_internal_link_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentInternalLinkAttachmentBinding bind(@NonNull View rootView) {
    int id;
    // With only one view, the labeled block has a single break. A missing embedded_link_view
    // leaves id set to R.id.embedded_link_view for the message below.
    missingId: {
      id = R.id.embedded_link_view;
      com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentDefaultView embeddedLinkView = ViewBindings.findChildViewById(rootView, id);
      if (embeddedLinkView == null) {
        break missingId;
      }
      // The LinearLayout cast runs last and throws ClassCastException on a root of any other type.
      return new ComponentInternalLinkAttachmentBinding((android.widget.LinearLayout) rootView, embeddedLinkView);
    }
    // The NullPointerException carries the readable resource name rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
