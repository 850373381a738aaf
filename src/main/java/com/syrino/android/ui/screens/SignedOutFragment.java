/*
 * Builds the session-expired screen from components once the base fragment asks for them. The
 * header takes its avatar, header image and theme from the current network. The body stacks a
 * spacer, a description text, a larger spacer and a sign-in button whose click goes to a
 * DispatchConsumer bound to this fragment. Body margins are set last from dimension resources, and
 * the space context is an empty disabled space.
 */
package com.syrino.android.ui.screens;

import com.syrino.android.R;
import app.consumers4.DispatchConsumer;
import app.dialogs.NetworkHelper;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.app.navigation.DisableSpaceContext;
import app.payments.actions.DisabledSpaces;
import com.syrino.android.ui.components.DividerComponent;
import com.syrino.android.ui.components.LegacyButtonComponent;
import com.syrino.android.ui.components.TextComponent;
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent;
import com.syrino.android.ui.components.headers.DynamicTitleHeaderModel;
import com.syrino.android.ui.dialogs.FullScreenContainerDialog;
import com.syrino.android.ui.fragments.component.DynamicComponentFragment;

public class SignedOutFragment extends DynamicComponentFragment
        implements DisableSpaceContext {
    public static final int ZERO;

    static {
        ZERO = 0;
    }

    @Override
    public void onSetupComponents() {
        // The current network's light avatar URL, header image URL and theme all feed the header
        // model.
        OwnableSpace network = NetworkHelper.getCurrentNetwork();
        DynamicTitleHeaderModel model = new DynamicTitleHeaderModel()
                .setTitle(R.string.session_expire_title)
                .setAvatarUrl(network.getLightAvatarUrl())
                .setImageUrl(getViewContext(), network.getHeaderImageUrl());
        model.setThemeContext(network);
        DynamicTitleHeaderComponent dynamicTitleHeaderComponent =
                new DynamicTitleHeaderComponent(model);
        // As a popup, this screen first removes the title component of the shared full-screen
        // dialog, then installs its own header as the special header.
        if (isPopupNavigation()) {
            FullScreenContainerDialog.getInstance().removeTitleComponent();
        }
        setSpecialHeaderComponent(dynamicTitleHeaderComponent);

        addBodyComponent(DividerComponent.spaceDivider20dp());
        addBodyComponent(TextComponent.create(R.string.session_expire_description,
                                              3212288));
        addBodyComponent(DividerComponent.spaceDivider40dp());
        addBodyComponent(LegacyButtonComponent.create(R.string.sign_in,
                                                      100)
                                              .setOnClickListener(new DispatchConsumer(this, 20)));
        // Two margins come from the 20dp dimension and the other two are passed as null.
        withBodyMarginsRes(R.dimen.pixel_20dp, R.dimen.pixel_20dp, null, null);
    }

    @Override
    public OwnableSpace getPrimarySpaceContext() {
        // Reports an empty disabled space as this screen's space context.
        return DisabledSpaces.emptySpace(this);
    }
}
