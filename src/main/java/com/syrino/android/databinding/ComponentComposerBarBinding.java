/* View binding of res/layout/component_composer_bar.xml, written by hand as the Android build would generate it. */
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
 * Holds the eighteen child references of component_composer_bar plus its root. One of these
 * references, attachmentPreviewLayout, is a nested binding rather than a view. All of them are
 * resolved and null-checked in bind before the private constructor runs.
 */
public final class ComponentComposerBarBinding implements ViewBinding {
  @NonNull
  private final com.syrino.android.features.content.shared.ComposerBarLayout rootView;

  @NonNull
  public final com.syrino.android.ui.views.CustomEditText inputEdit;

  @NonNull
  public final android.widget.FrameLayout contextLayout;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView contextText;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView commitTextButton;

  @NonNull
  public final android.widget.ImageView expandAttachmentsIcon;

  @NonNull
  public final android.widget.ImageView photoButton;

  @NonNull
  public final android.widget.ImageView fileButton;

  @NonNull
  public final android.widget.ImageView gifButton;

  @NonNull
  public final android.widget.ProgressBar inputSpinner;

  @NonNull
  public final android.widget.ImageView commitIconButton;

  @NonNull
  public final android.widget.FrameLayout commitContainer;

  /**
   * Unlike the other fields, this is a binding built from the include found under
   * attachment_preview_layout, not a view.
   */
  @NonNull
  public final CompositeContainerBinding attachmentPreviewLayout;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView contextCancel;

  @NonNull
  public final android.view.View suggestionsShadow;

  @NonNull
  public final android.widget.ScrollView inputScroll;

  @NonNull
  public final android.widget.FrameLayout attachmentOptionsContainer;

  @NonNull
  public final android.widget.FrameLayout suggestionsLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView suggestionsRecycler;

  /**
   * Arguments arrive in the same order bind looks them up. Several share a type (five ImageView,
   * four FrameLayout, three CustomTextView), so swapping two positions still compiles and silently
   * assigns views to the wrong fields.
   */
  private ComponentComposerBarBinding(@NonNull com.syrino.android.features.content.shared.ComposerBarLayout rootView, @NonNull com.syrino.android.ui.views.CustomEditText inputEdit, @NonNull android.widget.FrameLayout contextLayout, @NonNull com.syrino.android.ui.views.CustomTextView contextText, @NonNull com.syrino.android.ui.views.CustomTextView commitTextButton, @NonNull android.widget.ImageView expandAttachmentsIcon, @NonNull android.widget.ImageView photoButton, @NonNull android.widget.ImageView fileButton, @NonNull android.widget.ImageView gifButton, @NonNull android.widget.ProgressBar inputSpinner, @NonNull android.widget.ImageView commitIconButton, @NonNull android.widget.FrameLayout commitContainer, @NonNull CompositeContainerBinding attachmentPreviewLayout, @NonNull com.syrino.android.ui.views.CustomTextView contextCancel, @NonNull android.view.View suggestionsShadow, @NonNull android.widget.ScrollView inputScroll, @NonNull android.widget.FrameLayout attachmentOptionsContainer, @NonNull android.widget.FrameLayout suggestionsLayout, @NonNull androidx.recyclerview.widget.RecyclerView suggestionsRecycler) {
    this.rootView = rootView;
    this.inputEdit = inputEdit;
    this.contextLayout = contextLayout;
    this.contextText = contextText;
    this.commitTextButton = commitTextButton;
    this.expandAttachmentsIcon = expandAttachmentsIcon;
    this.photoButton = photoButton;
    this.fileButton = fileButton;
    this.gifButton = gifButton;
    this.inputSpinner = inputSpinner;
    this.commitIconButton = commitIconButton;
    this.commitContainer = commitContainer;
    this.attachmentPreviewLayout = attachmentPreviewLayout;
    this.contextCancel = contextCancel;
    this.suggestionsShadow = suggestionsShadow;
    this.inputScroll = inputScroll;
    this.attachmentOptionsContainer = attachmentOptionsContainer;
    this.suggestionsLayout = suggestionsLayout;
    this.suggestionsRecycler = suggestionsRecycler;
  }

  @Override
  @NonNull
  public com.syrino.android.features.content.shared.ComposerBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentComposerBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless shortcut; the root gets no container layout params until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentComposerBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attachToRoot stays false so the call
    // returns the ComposerBarLayout root that bind casts. The addView below needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.component_composer_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentComposerBarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom and stop at the first missing ID. For example, with input_edit
    // present but context_layout absent, id still holds context_layout when the block is left, and
    // none of the later views are searched.
    missingId: {
      id = R.id.input_edit;
      com.syrino.android.ui.views.CustomEditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }
      id = R.id.context_layout;
      android.widget.FrameLayout contextLayout = ViewBindings.findChildViewById(rootView, id);
      if (contextLayout == null) {
        break missingId;
      }
      id = R.id.context_text;
      com.syrino.android.ui.views.CustomTextView contextText = ViewBindings.findChildViewById(rootView, id);
      if (contextText == null) {
        break missingId;
      }
      id = R.id.commit_text_button;
      com.syrino.android.ui.views.CustomTextView commitTextButton = ViewBindings.findChildViewById(rootView, id);
      if (commitTextButton == null) {
        break missingId;
      }
      id = R.id.expand_attachments_icon;
      android.widget.ImageView expandAttachmentsIcon = ViewBindings.findChildViewById(rootView, id);
      if (expandAttachmentsIcon == null) {
        break missingId;
      }
      id = R.id.photo_button;
      android.widget.ImageView photoButton = ViewBindings.findChildViewById(rootView, id);
      if (photoButton == null) {
        break missingId;
      }
      id = R.id.file_button;
      android.widget.ImageView fileButton = ViewBindings.findChildViewById(rootView, id);
      if (fileButton == null) {
        break missingId;
      }
      id = R.id.gif_button;
      android.widget.ImageView gifButton = ViewBindings.findChildViewById(rootView, id);
      if (gifButton == null) {
        break missingId;
      }
      id = R.id.input_spinner;
      // inputSpinner is a ProgressBar; a view of another class under input_spinner would fail the
      // cast here with ClassCastException, not reach the missing-view message.
      android.widget.ProgressBar inputSpinner = ViewBindings.findChildViewById(rootView, id);
      if (inputSpinner == null) {
        break missingId;
      }
      id = R.id.commit_icon_button;
      android.widget.ImageView commitIconButton = ViewBindings.findChildViewById(rootView, id);
      if (commitIconButton == null) {
        break missingId;
      }
      id = R.id.commit_container;
      android.widget.FrameLayout commitContainer = ViewBindings.findChildViewById(rootView, id);
      if (commitContainer == null) {
        break missingId;
      }
      id = R.id.attachment_preview_layout;
      // The include is found as a plain View so a missing include is reported under
      // attachment_preview_layout before the nested bind runs.
      View attachmentPreviewLayout_ = ViewBindings.findChildViewById(rootView, id);
      if (attachmentPreviewLayout_ == null) {
        break missingId;
      }
      // The nested bind runs before context_cancel and the later lookups, so an exception from the
      // nested bind takes precedence over any missing view further down this method.
      CompositeContainerBinding attachmentPreviewLayout = CompositeContainerBinding.bind(attachmentPreviewLayout_);
      id = R.id.context_cancel;
      com.syrino.android.ui.views.CustomTextView contextCancel = ViewBindings.findChildViewById(rootView, id);
      if (contextCancel == null) {
        break missingId;
      }
      id = R.id.suggestions_shadow;
      android.view.View suggestionsShadow = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsShadow == null) {
        break missingId;
      }
      id = R.id.input_scroll;
      android.widget.ScrollView inputScroll = ViewBindings.findChildViewById(rootView, id);
      if (inputScroll == null) {
        break missingId;
      }
      id = R.id.attachment_options_container;
      android.widget.FrameLayout attachmentOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachmentOptionsContainer == null) {
        break missingId;
      }
      id = R.id.suggestions_layout;
      android.widget.FrameLayout suggestionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsLayout == null) {
        break missingId;
      }
      id = R.id.suggestions_recycler;
      // suggestions_recycler is the final check; reaching the constructor means all eighteen
      // lookups returned non-null.
      androidx.recyclerview.widget.RecyclerView suggestionsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsRecycler == null) {
        break missingId;
      }
      // The root must be a ComposerBarLayout or a subclass of it; otherwise this cast throws after
      // every child was found.
      return new ComponentComposerBarBinding((com.syrino.android.features.content.shared.ComposerBarLayout) rootView, inputEdit, contextLayout, contextText, commitTextButton, expandAttachmentsIcon, photoButton, fileButton, gifButton, inputSpinner, commitIconButton, commitContainer, attachmentPreviewLayout, contextCancel, suggestionsShadow, inputScroll, attachmentOptionsContainer, suggestionsLayout, suggestionsRecycler);
    }
    // Turns the failed ID into its package:id/name resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
