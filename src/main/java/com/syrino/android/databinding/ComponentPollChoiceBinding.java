/* View binding of res/layout/component_poll_choice.xml, written by hand as the Android build would generate it. */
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
 * Exposes the text input of one poll choice row, under a LinearLayout root.
 */
public final class ComponentPollChoiceBinding implements ViewBinding {
  /**
   * getRoot returns this. bind casts the inflated root, so it must be a LinearLayout.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Non-null, because bind throws before construction if choice_input is missing.
   */
  @NonNull
  public final com.syrino.android.ui.views.CustomEditText choiceInput;

  private ComponentPollChoiceBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.CustomEditText choiceInput) {
    this.rootView = rootView;
    this.choiceInput = choiceInput;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the row is detached.
   */
  @NonNull
  public static ComponentPollChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Adds the root to parent only when attachToParent is true, which requires a non-null parent.
   * The inflater itself never attaches it.
   */
  @NonNull
  public static ComponentPollChoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_poll_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up only choice_input and fails with a NullPointerException naming that ID when it is
   * absent.
   */
  @NonNull
  public static ComponentPollChoiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.choice_input;
      com.syrino.android.ui.views.CustomEditText choiceInput = ViewBindings.findChildViewById(rootView, id);
      if (choiceInput == null) {
        break missingId;
      }
      return new ComponentPollChoiceBinding((android.widget.LinearLayout) rootView, choiceInput);
    }
    // Reached only when choice_input was not found, so the message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
