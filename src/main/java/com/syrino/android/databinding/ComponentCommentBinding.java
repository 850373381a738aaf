/* View binding of res/layout/component_comment.xml, written by hand as the Android build would generate it. */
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
 * Gives typed access to the views of component_comment. Two included sub-layouts are wrapped in
 * their own binding objects rather than exposed as plain views.
 */
public final class ComponentCommentBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final ComponentAttributionBinding commentAttribution;

  @NonNull
  public final CompositeContainerBinding attachmentPreviewLayout;

  @NonNull
  public final com.syrino.android.features.detail.comments.views.CommentActionView commentAction;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView commentText;

  @NonNull
  public final android.widget.FrameLayout leftBar;

  @NonNull
  public final android.view.View commentContent;

  private ComponentCommentBinding(@NonNull android.widget.LinearLayout rootView, @NonNull ComponentAttributionBinding commentAttribution, @NonNull CompositeContainerBinding attachmentPreviewLayout, @NonNull com.syrino.android.features.detail.comments.views.CommentActionView commentAction, @NonNull com.syrino.android.ui.views.CustomTextView commentText, @NonNull android.widget.FrameLayout leftBar, @NonNull android.view.View commentContent) {
    this.rootView = rootView;
    this.commentAttribution = commentAttribution;
    this.attachmentPreviewLayout = attachmentPreviewLayout;
    this.commentAction = commentAction;
    this.commentText = commentText;
    this.leftBar = leftBar;
    this.commentContent = commentContent;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the root itself, which bind needs; the manual
    // addView that follows requires a non-null parent.
    View root = inflater.inflate(R.layout.component_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentCommentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.comment_attribution;
      // The include is first looked up as a plain View so that, if it is missing, the error is
      // reported by this ID. Only a present view is passed on to the nested bind.
      View commentAttribution_ = ViewBindings.findChildViewById(rootView, id);
      if (commentAttribution_ == null) {
        break missingId;
      }
      // The nested binding is created before the remaining lookups. If it fails on its own
      // required views, that exception is thrown even when views later in this method are also
      // missing.
      ComponentAttributionBinding commentAttribution = ComponentAttributionBinding.bind(commentAttribution_);
      id = R.id.attachment_preview_layout;
      View attachmentPreviewLayout_ = ViewBindings.findChildViewById(rootView, id);
      if (attachmentPreviewLayout_ == null) {
        break missingId;
      }
      // Same pattern as the attribution include: find the view by ID, then build its binding from
      // it.
      CompositeContainerBinding attachmentPreviewLayout = CompositeContainerBinding.bind(attachmentPreviewLayout_);
      id = R.id.comment_action;
      com.syrino.android.features.detail.comments.views.CommentActionView commentAction = ViewBindings.findChildViewById(rootView, id);
      if (commentAction == null) {
        break missingId;
      }
      id = R.id.comment_text;
      com.syrino.android.ui.views.CustomTextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }
      id = R.id.left_bar;
      android.widget.FrameLayout leftBar = ViewBindings.findChildViewById(rootView, id);
      if (leftBar == null) {
        break missingId;
      }
      id = R.id.comment_content;
      // comment_content is the last ID checked. If every earlier view is present but this one is
      // absent, the message names comment_content.
      android.view.View commentContent = ViewBindings.findChildViewById(rootView, id);
      if (commentContent == null) {
        break missingId;
      }
      // The root must be a LinearLayout or the cast fails after all lookups have already
      // succeeded.
      return new ComponentCommentBinding((android.widget.LinearLayout) rootView, commentAttribution, attachmentPreviewLayout, commentAction, commentText, leftBar, commentContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
