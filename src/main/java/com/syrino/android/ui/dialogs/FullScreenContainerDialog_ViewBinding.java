/*
 * Binds this dialog's background, rounded popup, top bar and container views by id into its
 * fields, after the base class binding has run. unbind clears this class's fields before calling
 * the base unbind. A second unbind call throws IllegalStateException.
 */
package com.syrino.android.ui.dialogs;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.syrino.android.R;
import com.syrino.android.ui.views.RoundedRelativeLayout;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;

public class FullScreenContainerDialog_ViewBinding extends BaseContainerDialog_ViewBinding
{
    public FullScreenContainerDialog target;

    @UiThread
    public FullScreenContainerDialog_ViewBinding(FullScreenContainerDialog target, View source)
    {
        super(target, source);

        this.target = target;

        // Each required lookup throws an exception naming the field when the view is missing from
        // the layout.
        target.mBackground = Utils.findRequiredView(source, R.id.background, "field 'mBackground'");
        target.mRoundedPopup = Utils.findRequiredViewAsType(source, R.id.rounded_popup, "field 'mRoundedPopup'", RoundedRelativeLayout.class);
        target.mTopBarLayout = Utils.findRequiredViewAsType(source, R.id.top_bar_layout, "field 'mTopBarLayout'", SelfBalancingTitleLayout.class);
        target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainerLayout'", FrameLayout.class);
    }

    @Override
    public void unbind()
    {
        FullScreenContainerDialog target = this.target;
        // The stored target is cleared before the fields, so any later unbind call fails at this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackground = null;
        target.mRoundedPopup = null;
        target.mTopBarLayout = null;
        target.mContainerLayout = null;

        super.unbind();
    }
}
