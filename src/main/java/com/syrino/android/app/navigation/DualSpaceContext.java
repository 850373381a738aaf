package com.syrino.android.app.navigation;

import com.syrino.android.app.models.spaces.api.NonOwnableSpace;
import com.syrino.android.ui.fragments.MBFragment;

/** A screen of a space inside another (a live space in a flex space, ...). */
public interface DualSpaceContext extends SpaceContext
{
    NonOwnableSpace getSecondarySpaceContext();

    static NonOwnableSpace getSecondarySpace()
    {
        return getSecondarySpace(FragmentNavigator.getCurrentFragment());
    }

    /** The fragment's secondary space, or EMPTY when it has none. */
    static NonOwnableSpace getSecondarySpace(MBFragment fragment)
    {
        if (fragment instanceof DualSpaceContext)
        {
            NonOwnableSpace space = ((DualSpaceContext) fragment).getSecondarySpaceContext();
            if (space != null)
            {
                return space;
            }
        }
        return NonOwnableSpace.EMPTY.INSTANCE;
    }
}
