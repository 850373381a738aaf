/*
 * Connects CoverPhotoDialog to its inflated layout. It assigns the photo list and attaches click
 * listeners that call cancel() and gotoPhotoLibrary(). unbind() clears the list field and removes
 * both listeners. Each view is found as a required view, so a missing id fails during binding.
 */
package com.syrino.android.features.profile.screens;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrino.android.R;
import com.syrino.android.ui.views.HorizontalListView;

public class CoverPhotoDialog_ViewBinding implements Unbinder {
    public CoverPhotoDialog target;

    public View boView;
    public View bthView;

    @UiThread
    public CoverPhotoDialog_ViewBinding(final CoverPhotoDialog target, View source) {
        this.target = target;

        target.mPhotoList = Utils.findRequiredViewAsType(source, R.id.photos_list, "field 'mPhotoList'", HorizontalListView.class);

        // Held so unbind() can remove the listener it sets here.
        this.boView = Utils.findRequiredView(source, R.id.cancel_button, "method 'cancel'");
        // ButterKnife's DebouncingOnClickListener ignores a rapid second click, so a double tap
        // runs cancel() only once.
        this.boView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickage) {
                target.cancel();
            }
        });
        this.bthView = Utils.findRequiredView(source, R.id.photo_library_layout, "method 'gotoPhotoLibrary'");
        // The same debouncing keeps a double tap from opening the gallery twice.
        this.bthView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickage) {
                target.gotoPhotoLibrary();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        CoverPhotoDialog target = this.target;
        // target is nulled before anything else is cleared, so a second unbind() throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhotoList = null;

        // Removing each listener drops the view's reference to the dialog before the view
        // reference itself is released.
        this.boView.setOnClickListener(null);
        this.boView = null;
        this.bthView.setOnClickListener(null);
        this.bthView = null;
    }
}
