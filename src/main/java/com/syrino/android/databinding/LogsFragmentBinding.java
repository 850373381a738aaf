/* View binding of res/layout/logs_fragment.xml, written by hand as the Android build would generate it. */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.syrino.android.R;

public final class LogsFragmentBinding implements ViewBinding {
  /**
   * The root is kept private; callers reach it through getRoot, which returns it as a
   * LinearLayout.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * The four public fields are set once in the constructor. None is null on a built instance,
   * because bind refuses to construct with a missing view.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView logsRecyclerView;

  /**
   * The three fields from here on share the FloatingActionButton type, so each is matched only by
   * its own ID, never by type or position.
   */
  @NonNull
  public final com.google.android.material.floatingactionbutton.FloatingActionButton lowerTextSizeFab;

  @NonNull
  public final com.google.android.material.floatingactionbutton.FloatingActionButton increaseTextSizeFab;

  @NonNull
  public final com.google.android.material.floatingactionbutton.FloatingActionButton scrollToBottomFab;

  /**
   * The constructor is private, so a LogsFragmentBinding can be obtained only through inflate or
   * bind.
   */
  private LogsFragmentBinding(@NonNull android.widget.LinearLayout rootView, @NonNull androidx.recyclerview.widget.RecyclerView logsRecyclerView, @NonNull com.google.android.material.floatingactionbutton.FloatingActionButton lowerTextSizeFab, @NonNull com.google.android.material.floatingactionbutton.FloatingActionButton increaseTextSizeFab, @NonNull com.google.android.material.floatingactionbutton.FloatingActionButton scrollToBottomFab) {
    this.rootView = rootView;
    this.logsRecyclerView = logsRecyclerView;
    this.lowerTextSizeFab = lowerTextSizeFab;
    this.increaseTextSizeFab = increaseTextSizeFab;
    this.scrollToBottomFab = scrollToBottomFab;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This overload passes a null parent and no attach, so the inflated root carries no layout
   * params from a container.
   */
  @NonNull
  public static LogsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. With a non-null parent it still sizes the root's
    // layout params for that parent, and the line below performs the add itself.
    View root = inflater.inflate(R.layout.logs_fragment, parent, false);
    // A true attachToParent with a null parent fails on addView, so callers must pair attachment
    // with a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block turns any missing view into a single exit path. id always holds the ID
    // being searched when the break happens, which is the first absent one in the order recycler
    // view, lower, increase, scroll-to-bottom.
    missingId: {
      id = R.id.logs_recycler_view;
      androidx.recyclerview.widget.RecyclerView logsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (logsRecyclerView == null) {
        break missingId;
      }
      id = R.id.lower_text_size_fab;
      com.google.android.material.floatingactionbutton.FloatingActionButton lowerTextSizeFab = ViewBindings.findChildViewById(rootView, id);
      if (lowerTextSizeFab == null) {
        break missingId;
      }
      id = R.id.increase_text_size_fab;
      com.google.android.material.floatingactionbutton.FloatingActionButton increaseTextSizeFab = ViewBindings.findChildViewById(rootView, id);
      if (increaseTextSizeFab == null) {
        break missingId;
      }
      id = R.id.scroll_to_bottom_fab;
      com.google.android.material.floatingactionbutton.FloatingActionButton scrollToBottomFab = ViewBindings.findChildViewById(rootView, id);
      if (scrollToBottomFab == null) {
        break missingId;
      }
      // All four views were found. Casting the given view to LinearLayout throws
      // ClassCastException if the layout's root is of another type.
      return new LogsFragmentBinding((android.widget.LinearLayout) rootView, logsRecyclerView, lowerTextSizeFab, increaseTextSizeFab, scrollToBottomFab);
    }
    // Looks up the resource name of the last ID tried, so the NullPointerException message
    // identifies exactly which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
