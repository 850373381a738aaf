/* View binding of res/layout/composer_component.xml, written by hand as the Android build would generate it. */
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
 * Binds the composer_component layout: a LinearLayout root holding an editing area, two tip
 * TextViews, a link spinner, an input-limit label and three included sub-layouts. bind finds every
 * view by id in a fixed order and wraps the included ones in their own bindings. It builds the
 * binding only when all ten are present, and the inflate overloads feed their freshly inflated
 * root into the same bind.
 */
public final class ComposerComponentBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Wraps the view found under attachment_preview_layout, treated as the root of a
   * composite_container layout.
   */
  @NonNull
  public final CompositeContainerBinding attachmentPreviewLayout;

  /**
   * Built by ComponentCheckboxBinding.bind from the view found under public_poll_layout.
   */
  @NonNull
  public final ComponentCheckboxBinding publicPollLayout;

  /**
   * A second, separate CompositeContainerBinding over the view found under multiple_choice_layout;
   * it shares no state with attachmentPreviewLayout.
   */
  @NonNull
  public final CompositeContainerBinding multipleChoiceLayout;

  @NonNull
  public final android.widget.TextView tipSwitchToCroppedButton;

  @NonNull
  public final android.widget.TextView tipRemoveBgImageButton;

  @NonNull
  public final com.syrino.android.ui.views.CustomEditText contentEditText;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout composerContentWrapper;

  @NonNull
  public final android.widget.FrameLayout contentEditLayout;

  @NonNull
  public final android.widget.ProgressBar linkSpinner;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView contentInputLimit;

  private ComposerComponentBinding(@NonNull android.widget.LinearLayout rootView, @NonNull CompositeContainerBinding attachmentPreviewLayout, @NonNull ComponentCheckboxBinding publicPollLayout, @NonNull CompositeContainerBinding multipleChoiceLayout, @NonNull android.widget.TextView tipSwitchToCroppedButton, @NonNull android.widget.TextView tipRemoveBgImageButton, @NonNull com.syrino.android.ui.views.CustomEditText contentEditText, @NonNull androidx.constraintlayout.widget.ConstraintLayout composerContentWrapper, @NonNull android.widget.FrameLayout contentEditLayout, @NonNull android.widget.ProgressBar linkSpinner, @NonNull com.syrino.android.ui.views.CustomTextView contentInputLimit) {
    this.rootView = rootView;
    this.attachmentPreviewLayout = attachmentPreviewLayout;
    this.publicPollLayout = publicPollLayout;
    this.multipleChoiceLayout = multipleChoiceLayout;
    this.tipSwitchToCroppedButton = tipSwitchToCroppedButton;
    this.tipRemoveBgImageButton = tipRemoveBgImageButton;
    this.contentEditText = contentEditText;
    this.composerContentWrapper = composerContentWrapper;
    this.contentEditLayout = contentEditLayout;
    this.linkSpinner = linkSpinner;
    this.contentInputLimit = contentInputLimit;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComposerComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComposerComponentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that parent only lends layout params; attaching is a separate, optional
    // step below.
    View root = inflater.inflate(R.layout.composer_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComposerComponentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.attachment_preview_layout;
      // Included layouts are first found as plain Views, since their root type is set by the
      // included binding's bind rather than by this lookup.
      View attachmentPreviewLayout_ = ViewBindings.findChildViewById(rootView, id);
      if (attachmentPreviewLayout_ == null) {
        break missingId;
      }
      // CompositeContainerBinding.bind casts this view to LinearLayout, so the included root must
      // be a LinearLayout or a ClassCastException escapes instead of the missing-view error.
      CompositeContainerBinding attachmentPreviewLayout = CompositeContainerBinding.bind(attachmentPreviewLayout_);
      id = R.id.public_poll_layout;
      View publicPollLayout_ = ViewBindings.findChildViewById(rootView, id);
      if (publicPollLayout_ == null) {
        break missingId;
      }
      // Any exception from ComponentCheckboxBinding.bind propagates unchanged; this method does
      // not catch it.
      ComponentCheckboxBinding publicPollLayout = ComponentCheckboxBinding.bind(publicPollLayout_);
      id = R.id.multiple_choice_layout;
      View multipleChoiceLayout_ = ViewBindings.findChildViewById(rootView, id);
      if (multipleChoiceLayout_ == null) {
        break missingId;
      }
      CompositeContainerBinding multipleChoiceLayout = CompositeContainerBinding.bind(multipleChoiceLayout_);
      // From here on, children are looked up directly with their concrete types; the order matters
      // only for which missing id is reported first.
      id = R.id.tip_switch_to_cropped_button;
      android.widget.TextView tipSwitchToCroppedButton = ViewBindings.findChildViewById(rootView, id);
      if (tipSwitchToCroppedButton == null) {
        break missingId;
      }
      id = R.id.tip_remove_bg_image_button;
      android.widget.TextView tipRemoveBgImageButton = ViewBindings.findChildViewById(rootView, id);
      if (tipRemoveBgImageButton == null) {
        break missingId;
      }
      id = R.id.content_edit_text;
      com.syrino.android.ui.views.CustomEditText contentEditText = ViewBindings.findChildViewById(rootView, id);
      if (contentEditText == null) {
        break missingId;
      }
      id = R.id.composer_content_wrapper;
      androidx.constraintlayout.widget.ConstraintLayout composerContentWrapper = ViewBindings.findChildViewById(rootView, id);
      if (composerContentWrapper == null) {
        break missingId;
      }
      id = R.id.content_edit_layout;
      android.widget.FrameLayout contentEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentEditLayout == null) {
        break missingId;
      }
      id = R.id.link_spinner;
      android.widget.ProgressBar linkSpinner = ViewBindings.findChildViewById(rootView, id);
      if (linkSpinner == null) {
        break missingId;
      }
      id = R.id.content_input_limit;
      com.syrino.android.ui.views.CustomTextView contentInputLimit = ViewBindings.findChildViewById(rootView, id);
      if (contentInputLimit == null) {
        break missingId;
      }
      // Reached only when all ten lookups found a view, so every field in the binding is non-null.
      return new ComposerComponentBinding((android.widget.LinearLayout) rootView, attachmentPreviewLayout, publicPollLayout, multipleChoiceLayout, tipSwitchToCroppedButton, tipRemoveBgImageButton, contentEditText, composerContentWrapper, contentEditLayout, linkSpinner, contentInputLimit);
    }
    // id holds the last id assigned before the break. For example, it is R.id.link_spinner when
    // only the spinner is missing, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
