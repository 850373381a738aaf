package com.syrino.android.app.navigation;

import com.syrino.android.app.models.spaces.api.OwnableSpace;

import app.payments.actions.DisabledSpaces;

/** A screen outside any space (splash, errors, settings popups): it does not change the current space. */
public interface DisableSpaceContext extends SpaceContext
{
    @Override
    default OwnableSpace getPrimarySpaceContext()
    {
        return DisabledSpaces.emptySpace(this);
    }
}
