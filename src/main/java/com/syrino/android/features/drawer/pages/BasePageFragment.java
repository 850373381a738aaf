/*
 * Base class for drawer pages. Each page holds the DrawerHost it is attached to and reports
 * whether its context is valid. Each page gives an empty disabled space as its primary space
 * context.
 */
package com.syrino.android.features.drawer.pages;

import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.app.navigation.DisableSpaceContext;
import com.syrino.android.features.drawer.DrawerHost;
import com.syrino.android.ui.fragments.component.FullComponentFragment;

import app.payments.actions.DisabledSpaces;

public abstract class BasePageFragment extends FullComponentFragment implements DisableSpaceContext
{
    /**
     * This field is null until attachDrawerHost is called, and getDrawerHost returns whatever was
     * last attached.
     */
    public DrawerHost drawerHost;

    public abstract boolean isContextValid();

    public final void attachDrawerHost(DrawerHost drawerHost)
    {
        this.drawerHost = drawerHost;
    }

    public final DrawerHost getDrawerHost()
    {
        return drawerHost;
    }

    @Override
    public OwnableSpace getPrimarySpaceContext()
    {
        return DisabledSpaces.emptySpace(this);
    }

}
