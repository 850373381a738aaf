/* View binding of res/layout/component_ambassador_summary.xml, written by hand as the Android build would generate it. */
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
 * Binds the ambassador summary under a LinearLayout root. It has three text views: the count of
 * members joined, the text on how many members remain to the next level, and the name of that
 * level.
 */
public final class ComponentAmbassadorSummaryBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView membersJoinedCount;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView membersToNextLevelText;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView nextLevelName;

  private ComponentAmbassadorSummaryBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.CustomTextView membersJoinedCount, @NonNull com.syrino.android.ui.views.CustomTextView membersToNextLevelText, @NonNull com.syrino.android.ui.views.CustomTextView nextLevelName) {
    this.rootView = rootView;
    this.membersJoinedCount = membersJoinedCount;
    this.membersToNextLevelText = membersToNextLevelText;
    this.nextLevelName = nextLevelName;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentAmbassadorSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentAmbassadorSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and is added to parent afterwards only when asked. With
    // attachToParent true, a null parent throws NullPointerException at addView, before any lookup
    // runs.
    View root = inflater.inflate(R.layout.component_ambassador_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentAmbassadorSummaryBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the return to one shared error path, with
    // id still holding the id that failed.
    missingId: {
      id = R.id.members_joined_count;
      com.syrino.android.ui.views.CustomTextView membersJoinedCount = ViewBindings.findChildViewById(rootView, id);
      if (membersJoinedCount == null) {
        break missingId;
      }
      id = R.id.members_to_next_level_text;
      com.syrino.android.ui.views.CustomTextView membersToNextLevelText = ViewBindings.findChildViewById(rootView, id);
      if (membersToNextLevelText == null) {
        break missingId;
      }
      id = R.id.next_level_name;
      com.syrino.android.ui.views.CustomTextView nextLevelName = ViewBindings.findChildViewById(rootView, id);
      if (nextLevelName == null) {
        break missingId;
      }
      // Reached only when all three lookups succeeded. The cast throws ClassCastException if the
      // root given to bind is not a LinearLayout.
      return new ComponentAmbassadorSummaryBinding((android.widget.LinearLayout) rootView, membersJoinedCount, membersToNextLevelText, nextLevelName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If members_to_next_level_text is absent, members_joined_count has already passed and the
    // message names members_to_next_level_text. next_level_name is then never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
