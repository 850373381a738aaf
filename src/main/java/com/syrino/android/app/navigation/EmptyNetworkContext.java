package com.syrino.android.app.navigation;

import com.syrino.android.app.models.spaces.api.OwnableSpace;

import app.payments.actions.EmptyNetworkSpaces;

/** A screen of no network yet (onboarding): its space is the empty network. */
public interface EmptyNetworkContext extends SpaceContext
{
    @Override
    default OwnableSpace getPrimarySpaceContext()
    {
        return EmptyNetworkSpaces.emptySpace(this);
    }
}
