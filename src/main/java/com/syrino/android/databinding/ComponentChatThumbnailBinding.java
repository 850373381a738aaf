/* View binding of res/layout/component_chat_thumbnail.xml, written by hand as the Android build would generate it. */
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
 * Binds the component_chat_thumbnail layout: a LinearLayout root plus one included sub-layout.
 * That sub-layout is exposed as its own CompositeContainerBinding instead of as a raw view.
 */
public final class ComponentChatThumbnailBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * A nested binding rather than a view. Callers reach the included layout's views through it.
   */
  @NonNull
  public final CompositeContainerBinding attachmentPreviewLayout;

  private ComponentChatThumbnailBinding(@NonNull android.widget.LinearLayout rootView, @NonNull CompositeContainerBinding attachmentPreviewLayout) {
    this.rootView = rootView;
    this.attachmentPreviewLayout = attachmentPreviewLayout;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attach.
   */
  @NonNull
  public static ComponentChatThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentChatThumbnailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned root is this layout's LinearLayout. Attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.component_chat_thumbnail, parent, false);
    // A null parent with attachToParent set fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentChatThumbnailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looks up the included layout's root view by its id as an untyped View. Its type is checked
      // only by the nested bind below.
      id = R.id.attachment_preview_layout;
      View attachmentPreviewLayout_ = ViewBindings.findChildViewById(rootView, id);
      // A missing include breaks out with id still holding attachment_preview_layout. That id is
      // named in the exception.
      if (attachmentPreviewLayout_ == null) {
        break missingId;
      }
      // Binds the included view's own children. Any exception thrown by
      // CompositeContainerBinding.bind passes straight out of this method, because nothing here
      // catches it.
      CompositeContainerBinding attachmentPreviewLayout = CompositeContainerBinding.bind(attachmentPreviewLayout_);
      // The cast requires the outer root to be a LinearLayout.
      return new ComponentChatThumbnailBinding((android.widget.LinearLayout) rootView, attachmentPreviewLayout);
    }
    // Reached only when the include's root is missing. The id becomes its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
