/*
 * A prompt screen for editing the user's mini bio. It follows the same flow as the intro prompt,
 * with two differences: onCreateView sets the Save button's state from the field's starting text,
 * and a successful server save calls mOnComplete with mPrompt before closing. The saving flag
 * prevents overlapping commits and is cleared only when a commit fails.
 */
package com.syrino.android.features.profile.screens;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.syrino.android.R;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.data.models.User;
import com.syrino.android.ui.components.headers.TitleComponent;
import com.syrino.android.ui.components.headers.TitleModel;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.views.CustomEditText;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;

public class AddMiniBioFragment extends PromptFragment {

    // UI members
    @BindView(R.id.top_bar_layout)
    public SelfBalancingTitleLayout mTopBarLayout;

    @BindView(R.id.tagline_edittext)
    public CustomEditText mEditText;

    public View rootView;

    public boolean saving = false;

    public final TitleModel titleModel = TitleModel.createFor(this);
    public final TitleComponent titleComponent = new TitleComponent(titleModel);

    public void close() {
        FragmentNavigator.handleBackPressed();
    }

    @Override
    public View getView() {
        return this.rootView;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.add_mini_bio_fragment, container, false);
        // Binding must come first, since mTopBarLayout and mEditText are both read just below.
        this.mUnbinder = ButterKnife.bind(this, rootView);

        this.titleModel.configureFor(this)
            .setColorStyle(1)
            .setPrimaryRightTextButton(R.string.save, gutter -> save())
            .markDirty();

        this.titleComponent.attachToFragment(this, this.mTopBarLayout);
        // Sets the initial Save state before any edit happens. An empty field leaves Save disabled
        // until the user types non-blank text.
        onTextChanged(mEditText.getText());

        mEditText.requestFocus();

        AppUtil.showKeyboard();

        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        AppUtil.hideKeyboard();
    }

    @OnTextChanged(value = R.id.tagline_edittext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged(Editable textage) {
        // Save is enabled only while mEditText.isBlank() is false. markDirty makes the title bar
        // show the new state.
        this.titleModel.toggleRightItemEnabled("ID:Primary_Right_Action", !this.mEditText.isBlank())
            .markDirty();
    }

    public void save() {
        // Ignores taps while a commit is pending; a successful save closes the screen with the
        // flag still set.
        if (!saving) {
            saving = true;
            // The mini bio is set on the user before the mSaveOnServer branch, so both paths leave
            // it there.
            User.current().setMiniBio(mEditText.getTrimmedText());
            if (mSaveOnServer) {
                LoadingDialog.showDark();
                User.current().commitChanges(this, () -> {
                    LoadingDialog.dismiss();
                    // The completion callback is optional. It runs only after a successful server
                    // commit, never on the local-only path.
                    if (mOnComplete != null) mOnComplete.accept(mPrompt);
                    close();
                }, error -> {
                    // Resetting the flag lets the user retry after a failed commit.
                    saving = false;
                    LoadingDialog.dismiss();
                });
            } else {
                close();
            }
        }
    }
}
