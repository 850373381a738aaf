/*
 * Connects AddIntroFragment to its inflated layout. The constructor finds the title bar and the
 * text field, assigns them to the fragment's fields and attaches a TextWatcher that passes each
 * finished edit to the fragment's onTextChanged. unbind() undoes all three steps. The
 * required-view lookups fail during binding if either id is missing from the layout.
 */
package com.syrino.android.features.profile.screens;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomEditText;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;

public class AddIntroFragment_ViewBinding implements Unbinder {
    public AddIntroFragment target;

    /**
     * Kept so unbind() can remove the watcher from the same view it was added to.
     */
    public View editView;
    public TextWatcher textWatcher;

    @UiThread
    public AddIntroFragment_ViewBinding(final AddIntroFragment target, View source) {
        this.target = target;

        target.mTopBarLayout = Utils.findRequiredViewAsType(source, R.id.top_bar_layout, "field 'mTopBarLayout'", SelfBalancingTitleLayout.class);
        this.editView = Utils.findRequiredView(source, R.id.intro_edittext, "field 'mEditText' and method 'onTextChanged'");
        target.mEditText = Utils.castView(this.editView, R.id.intro_edittext, "field 'mEditText'", CustomEditText.class);

        // Only afterTextChanged forwards, which matches the AFTER_TEXT_CHANGED callback named in
        // the fragment's annotation. The other two callbacks do nothing.
        this.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.onTextChanged(editable);
            }
        };
        ((TextView) this.editView).addTextChangedListener(this.textWatcher);
    }

    @CallSuper
    @Override
    public void unbind() {
        AddIntroFragment target = this.target;
        // Nulling target first makes a second unbind() throw instead of clearing views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fragment's fields leaves it holding no views from the released layout.
        target.mTopBarLayout = null;
        target.mEditText = null;

        ((TextView) this.editView).removeTextChangedListener(this.textWatcher);
        // The watcher is removed from editView before either reference is dropped.
        this.textWatcher = null;
        this.editView = null;
    }
}
