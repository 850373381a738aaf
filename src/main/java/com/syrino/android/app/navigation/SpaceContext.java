package com.syrino.android.app.navigation;

import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.spaces.api.NonOwnableSpace;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.app.models.spaces.api.Space;
import com.syrino.android.ui.fragments.MBFragment;

/**
 * A screen that belongs to a space: its primary space (and, for a DualSpaceContext, a secondary
 * one inside it). The statics answer for the screen on top.
 */
public interface SpaceContext
{
    OwnableSpace getPrimarySpaceContext();

    static OwnableSpace getPrimarySpace()
    {
        return getPrimarySpace(FragmentNavigator.getCurrentFragment());
    }

    static OwnableSpace getPrimarySpace(MBFragment fragment)
    {
        return getPrimarySpace(fragment, true);
    }

    /** The fragment's primary space; with no fragment, the current network if fallbackToNetwork, else EMPTY. */
    static OwnableSpace getPrimarySpace(MBFragment fragment, boolean fallbackToNetwork)
    {
        if (fragment != null)
        {
            OwnableSpace space = fragment.getPrimarySpaceContext();
            if (space != null)
            {
                return space;
            }
        }
        return fallbackToNetwork ? Network.current() : OwnableSpace.EMPTY.INSTANCE;
    }

    static NonOwnableSpace getSecondarySpace()
    {
        return DualSpaceContext.getSecondarySpace();
    }

    static NonOwnableSpace getSecondarySpace(MBFragment fragment)
    {
        return DualSpaceContext.getSecondarySpace(fragment);
    }

    /** Whether the screen on top shows this space (as its primary or secondary space). */
    static boolean isSpaceInContext(long spaceId)
    {
        return getPrimarySpace().getId() == spaceId || getSecondarySpace().getId() == spaceId;
    }

    static boolean isSpaceInContext(Space space)
    {
        return isSpaceInContext(space.getId());
    }
}
