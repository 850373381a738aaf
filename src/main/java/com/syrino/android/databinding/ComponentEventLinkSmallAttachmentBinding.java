/* View binding of res/layout/component_event_link_small_attachment.xml, written by hand as the Android build would generate it. */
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
 * Wraps the root LinearLayout of the small event link layout and its one required child; the
 * private constructor means the only way to get an instance is through bind or inflate.
 */
public final class ComponentEventLinkSmallAttachmentBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentSmallView embeddedLinkSmallView;

  private ComponentEventLinkSmallAttachmentBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentSmallView embeddedLinkSmallView) {
    this.rootView = rootView;
    this.embeddedLinkSmallView = embeddedLinkSmallView;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    // The return type is narrowed from View to LinearLayout, which the cast in bind guarantees.
    return rootView;
  }

  @NonNull
  public static ComponentEventLinkSmallAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached view with no parent, so the inflater cannot derive layout params for
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentEventLinkSmallAttachmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the inflated root, not the parent, is returned and
    // handed to bind. Attaching is done afterwards by addView, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.component_event_link_small_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentEventLinkSmallAttachmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is kept in a variable outside the labelled block so the error path after a break
      // can read it.
      id = R.id.embedded_link_small_view;
      com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentSmallView embeddedLinkSmallView = ViewBindings.findChildViewById(rootView, id);
      if (embeddedLinkSmallView == null) {
        break missingId;
      }
      // Reached only when the lookup succeeded. The cast throws ClassCastException if the root is
      // some other kind of view.
      return new ComponentEventLinkSmallAttachmentBinding((android.widget.LinearLayout) rootView, embeddedLinkSmallView);
    }
    // Runs only after a break; id then holds R.id.embedded_link_small_view, and its resource name,
    // such as "package:id/entry", goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
