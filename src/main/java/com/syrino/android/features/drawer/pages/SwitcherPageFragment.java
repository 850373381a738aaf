/*
 * Drawer page that lists the saved networks and marks the current one as selected.
 * onSetupComponents builds the fixed layout once: a spacer, a white title, an empty network
 * container and footer items. onUpdateFragmentView rebuilds the container's rows from AppConfig's
 * saved list on each update, then renders. The page counts as valid only while onboarding is
 * active.
 */
package com.syrino.android.features.drawer.pages;

import android.content.Intent;

import com.syrino.android.R;
import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.features.onboarding.models.Onboarding;
import com.syrino.android.ui.components.ContainerComponent;
import com.syrino.android.ui.components.DividerComponent;
import com.syrino.android.ui.components.IconGroupComponent;
import com.syrino.android.ui.components.IconGroupModel;
import com.syrino.android.ui.components.MenuItemComponent;
import com.syrino.android.ui.components.MenuItemModel;
import com.syrino.android.ui.components.TextComponent;

import app.handlers3.UiActionConsumer;
import app.callbacks6.ActionChainConsumer;
import app.dialogs.NetworkHelper;
import pagelisteners.AddNetworkClickListener;

public class SwitcherPageFragment extends BasePageFragment
{
    public static final int DEFAULT_VALUE = 0;

    public ContainerComponent networkContainer;
    public boolean isEnabled;

    @Override
    public void onSetupComponents()
    {
        addBodyComponent(DividerComponent.spaceDivider40dp());
        // The drawer's panel is grey_1, the colour that style 50 gives its text: the title is white on it.
        TextComponent title = TextComponent.create(R.string.choose_a_network, 50);
        title.getModel().setOverrideTextColor(MNColor.white);
        addBodyComponent(title);
        // onUpdateFragmentView fills this container, so setup must run before the first update.
        addBodyComponent(networkContainer = ContainerComponent.create());

        // The limit is checked only here at setup, so the add button's presence is decided once
        // and not on each update.
        if(!AppConfig.isSavedNetworkLimitReached())
        {
            IconGroupModel iconGroupModel = new IconGroupModel()
                    .addIconResId(R.drawable.add_boxed_24);

            IconGroupComponent iconGroupComponent = new IconGroupComponent(iconGroupModel)
                    .setSize(32)
                    .setColor(1)
                    .setIconClickListener(new AddNetworkClickListener(this));
            addFooterComponent(iconGroupComponent);
        }
        addFooterComponent(DividerComponent.spaceDivider40dp());

        // Only the first margin is given, as a dimension resource; the other three are passed as
        // null.
        withBodyMarginsRes(R.dimen.pixel_15dp, null, null, null);
        withFooterMarginsRes(R.dimen.pixel_30dp, null, null, null);
    }

    @Override
    public void onUpdateFragmentView(Intent args)
    {
        super.onUpdateFragmentView(args);

        // The rows are cleared first so that repeated updates replace them instead of appending
        // duplicates.
        networkContainer.clearChildren();

        for(Network n : AppConfig.getSavedNetworksList())
        {
            MenuItemModel mi = new MenuItemModel()
                    .setTitle(n.getName())
                    .setLeftAvatar(n.getLightAvatarUrl())
                    .toggleSelected(NetworkHelper.getCurrentNetwork().getId() == n.getId())
                    .setOnClickHandler(new ActionChainConsumer(this, n, 3))
                    .setLongClickListener(new UiActionConsumer(this, n, 2));
            // Tags the row with its network's id, tying the menu item to that network.
            mi.setDataTag(n.getId());

            MenuItemComponent component = new MenuItemComponent(mi)
                    .setStyle(40);
            networkContainer.addChild(component);
        }

        // Rendering after the rebuild makes the new rows appear.
        renderAndPopulate();
    }

    @Override
    public boolean shouldUnselectDrawerOnPause()
    {
        // Returning false keeps the drawer selection when this page pauses.
        return false;
    }

    @Override
    public MNColor getStatusBarColor()
    {
        return MNColor.EMPTY;
    }

    @Override
    public String toString()
    {
        return "SwitcherPageFragment";
    }

    @Override
    public boolean isContextValid()
    {
        // The page is valid only while onboarding is active.
        return Onboarding.isActive();
    }
}
