/*
 * Finds each view of the post preview card in its layout by id and assigns it, cast to the
 * declared type, to the card's field. The card can read mImageView, mSpinner and the rest only
 * after this constructor has run on the UI thread. unbind() reverses that by nulling the same
 * fields and forgetting the target. A second unbind throws, because the target is already null.
 */
package com.syrino.android.features.detail.components;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncRoundedImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;
import com.syrino.android.ui.views.SpinnerView;

/**
 * Sets the @BindView fields of PostPreviewCardComponent from its layout, as butterknife-compiler would.
 * unbind() clears them again.
 */
public class PostPreviewCardComponent_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; the null doubles as the already-unbound flag.
     */
    public PostPreviewCardComponent target;

    /**
     * Each id is required: a missing view, or one that isn't of the named class (an
     * AsyncRoundedImageView for image, for instance), throws with the field name in the message.
     */
    @UiThread
    public PostPreviewCardComponent_ViewBinding(final PostPreviewCardComponent target, View source) {
        this.target = target;

        target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", AsyncRoundedImageView.class);
        target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", CustomTextView.class);
        target.mContentText = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'mContentText'", CustomTextView.class);
        target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", SpinnerView.class);
        target.mProgressIcon = Utils.findRequiredViewAsType(source, R.id.progress_icon, "field 'mProgressIcon'", IconView.class);
        target.mImageOverlay = Utils.findRequiredViewAsType(source, R.id.image_overlay, "field 'mImageOverlay'", View.class);
        target.mPlayButton = Utils.findRequiredViewAsType(source, R.id.play_button, "field 'mPlayButton'", ImageView.class);
    }

    /**
     * Overrides of unbind must call this so the card's fields are cleared.
     */
    @CallSuper
    @Override
    public void unbind() {
        // The target is cleared first, so calling unbind twice fails loudly rather than silently.
        PostPreviewCardComponent target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Must name the same fields the constructor set; a field left out keeps its view after
        // unbinding.
        target.mImageView = null;
        target.mTitleText = null;
        target.mContentText = null;
        target.mSpinner = null;
        target.mProgressIcon = null;
        target.mImageOverlay = null;
        target.mPlayButton = null;
    }
}
