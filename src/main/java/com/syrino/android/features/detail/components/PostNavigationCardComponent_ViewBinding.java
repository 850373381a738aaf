/*
 * Looks up each view the navigation card needs in the inflated layout by id and stores it, with
 * its checked type, in the card's fields. The constructor has to run, on the UI thread, before the
 * card reads any of those fields. unbind() nulls the same fields and drops the target, so the card
 * stops holding its views. A binding can be unbound once; a second call throws.
 */
package com.syrino.android.features.detail.components;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SpinnerView;

/**
 * Sets the @BindView fields of PostNavigationCardComponent from its layout, as butterknife-compiler would.
 * unbind() clears them again.
 */
public class PostNavigationCardComponent_ViewBinding implements Unbinder {
    /**
     * Null once unbind() has run, and that null is how a repeated unbind is caught.
     */
    public PostNavigationCardComponent target;

    /**
     * Every lookup is required. If the layout lacks one of these ids, or holds a view of another
     * type under it, the constructor throws with the quoted field name in the message, so the
     * layout and the fields must change together.
     */
    @UiThread
    public PostNavigationCardComponent_ViewBinding(final PostNavigationCardComponent target, View source) {
        this.target = target;

        target.mNextLabel = Utils.findRequiredViewAsType(source, R.id.next_label, "field 'mNextLabel'", CustomTextView.class);
        target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", SpinnerView.class);
        target.mIconLayout = Utils.findRequiredViewAsType(source, R.id.icon_layout, "field 'mIconLayout'", FrameLayout.class);
        target.mRightIcon = Utils.findRequiredViewAsType(source, R.id.right_icon_imageview, "field 'mRightIcon'", ImageView.class);
        target.mTextLayout = Utils.findRequiredViewAsType(source, R.id.text_layout, "field 'mTextLayout'", LinearLayout.class);
        target.mMessageLabel = Utils.findRequiredViewAsType(source, R.id.message_label, "field 'mMessageLabel'", CustomTextView.class);
        target.mPostTitle = Utils.findRequiredViewAsType(source, R.id.post_title, "field 'mPostTitle'", CustomTextView.class);
        target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitle'", CustomTextView.class);
    }

    /**
     * A subclass that overrides unbind must call this one, or the fields stay set.
     */
    @CallSuper
    @Override
    public void unbind() {
        // The target is read and cleared before any field is touched, so a second call meets the
        // null check instead of clearing a released card again.
        PostNavigationCardComponent target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // This list must match the assignments in the constructor, or a field keeps its view after
        // unbinding.
        target.mNextLabel = null;
        target.mSpinner = null;
        target.mIconLayout = null;
        target.mRightIcon = null;
        target.mTextLayout = null;
        target.mMessageLabel = null;
        target.mPostTitle = null;
        target.mSubtitle = null;
    }
}
