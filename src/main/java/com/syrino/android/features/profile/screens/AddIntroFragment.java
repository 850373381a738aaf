/*
 * A prompt screen where the user writes a profile introduction. onCreateView inflates the layout,
 * binds the views, puts a Save button on the title bar and opens the keyboard. Each finished edit
 * enables that button only while the field is not blank. save() writes the trimmed text onto the
 * current user and, when mSaveOnServer is set, commits it before closing; otherwise it closes at
 * once.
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
import com.syrino.android.app.analytics.Analytics;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.data.models.User;
import com.syrino.android.ui.components.headers.TitleComponent;
import com.syrino.android.ui.components.headers.TitleModel;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.views.CustomEditText;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;

public class AddIntroFragment extends PromptFragment {

    // UI members
    @BindView(R.id.top_bar_layout)
    public SelfBalancingTitleLayout mTopBarLayout;

    @BindView(R.id.intro_edittext)
    public CustomEditText mEditText;

    public View rootView;

    // Data members
    public boolean saving = false;

    // Setup members
    public final TitleModel titleModel = TitleModel.createFor(this);
    public final TitleComponent titleComponent = new TitleComponent(titleModel);

    public void close() {
        FragmentNavigator.handleBackPressed();
    }

    /**
     * Returns the view captured in onCreateView, so it is null before that call.
     */
    @Override
    public View getView() {
        return this.rootView;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.add_intro_fragment, container, false);
        // The Unbinder goes into the inherited mUnbinder field. Binding must come before
        // attachToFragment, because mTopBarLayout stays null until this call.
        this.mUnbinder = ButterKnife.bind(this, rootView);

        this.titleModel.configureFor(this)
            .setPrimaryRightTextButton(R.string.save, gutter -> save())
            .setColorStyle(1)
            .markDirty();

        // Needs the bound mTopBarLayout, which is why it follows the title model setup and
        // ButterKnife.bind.
        this.titleComponent.attachToFragment(this, this.mTopBarLayout);

        Analytics.sendGAScreen("Profile Introduction");

        mEditText.requestFocus();
        AppUtil.showKeyboard();

        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard that onCreateView opened, once the screen is no longer visible.
        AppUtil.hideKeyboard();
    }

    @OnTextChanged(value = R.id.intro_edittext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged(Editable textage) {
        // The Save button is addressed by the "ID:Primary_Right_Action" identifier. It is enabled
        // exactly when mEditText.isBlank() returns false; markDirty then refreshes the title bar.
        this.titleModel.toggleRightItemEnabled("ID:Primary_Right_Action", !this.mEditText.isBlank())
            .markDirty();
    }

    public void save() {
        // Guards against a second tap starting another commit. The flag is reset only on failure,
        // because success closes the screen.
        if (!saving) {
            saving = true;
            // The text is set on the user before the mSaveOnServer check, so the local-only path
            // leaves it on the user too, for the caller to commit.
            User.current().setIntroductionText(mEditText.getTrimmedText());
            if (mSaveOnServer) {
                // The dark loading dialog stays up until either commit callback dismisses it.
                LoadingDialog.showDark();
                User.current().commitChanges(this, () -> {
                    LoadingDialog.dismiss();
                    close();
                }, error -> {
                    // Clearing the flag after a failed commit lets the user tap Save again; the
                    // text stays set on the user.
                    saving = false;
                    LoadingDialog.dismiss();
                });
            } else {
                close();
            }
        }
    }
}
