package com.syrino.android.app.navigation;

import com.syrino.android.app.models.spaces.api.OwnableSpace;

import app.payments.actions.NetworkSpaces;

/** A screen of the current network as a whole (notifications, saved posts, ...). */
public interface CurrentNetworkContext extends SpaceContext
{
    @Override
    default OwnableSpace getPrimarySpaceContext()
    {
        return NetworkSpaces.currentSpace(this);
    }
}
