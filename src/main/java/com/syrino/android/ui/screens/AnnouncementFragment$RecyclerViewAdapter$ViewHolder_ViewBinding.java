package com.syrino.android.ui.screens;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.AsyncRoundedImageView;
import com.syrino.android.ui.views.CustomTextView;

/**
 * Sets the @BindView fields of ViewHolder from its layout, as butterknife-compiler would.
 * unbind() clears them again.
 */
public class AnnouncementFragment$RecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
    public AnnouncementFragment.RecyclerViewAdapter.ViewHolder target;

    @UiThread
    public AnnouncementFragment$RecyclerViewAdapter$ViewHolder_ViewBinding(final AnnouncementFragment.RecyclerViewAdapter.ViewHolder target, View source) {
        this.target = target;

        target.messageLayout = Utils.findRequiredViewAsType(source, R.id.message_layout, "field 'messageLayout'", View.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", View.class);
        target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.avatar_imageview, "field 'avatarImageView'", AsyncCircularImageView.class);
        target.dateTextView = Utils.findRequiredViewAsType(source, R.id.date_text_view, "field 'dateTextView'", CustomTextView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", CustomTextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", AsyncRoundedImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AnnouncementFragment.RecyclerViewAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.messageLayout = null;
        target.loadingLayout = null;
        target.avatarImageView = null;
        target.dateTextView = null;
        target.textView = null;
        target.imageView = null;
    }
}
