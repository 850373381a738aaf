/*
 * Binds LegacyPresenceBarComponent's single view field, mListView, to the presence_list_view
 * HorizontalListView of the given layout, and unbind() nulls it again. unbind() may run only once
 * per binding.
 */
package com.syrino.android.features.content.shared;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.syrino.android.R;
import com.syrino.android.ui.views.HorizontalListView;

/**
 * Sets the @BindView fields of LegacyPresenceBarComponent from its layout, as butterknife-compiler would.
 * unbind() clears them again.
 */
public class LegacyPresenceBarComponent_ViewBinding implements Unbinder {
    public LegacyPresenceBarComponent target;

    @UiThread
    public LegacyPresenceBarComponent_ViewBinding(final LegacyPresenceBarComponent target, View source) {
        this.target = target;

        // Fails at once if presence_list_view is absent or is not a HorizontalListView; the error
        // names mListView.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.presence_list_view, "field 'mListView'", HorizontalListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LegacyPresenceBarComponent target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
