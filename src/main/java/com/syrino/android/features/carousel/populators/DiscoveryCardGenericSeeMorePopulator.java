/*
 * Binds the generic see-more card: populate makes the more layout visible and routes taps to a
 * ChatClickListener built from the given channel UUID and the value 1.
 */
package com.syrino.android.features.carousel.populators;

import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.ViewHelper;

import ui.listeners.ChatClickListener;

public class DiscoveryCardGenericSeeMorePopulator extends DiscoveryCardBasePopulator<DiscoveryCardAdapter.GenericSeeMoreViewHolder>
{
    public DiscoveryCardGenericSeeMorePopulator(
            DiscoveryCardAdapter adapter, MBFragment fragment, DiscoveryCardAdapter.GenericSeeMoreViewHolder holder
    )
    {
        super(adapter, fragment, holder);
    }

    public void populate(String channelUuid)
    {
        ViewHelper.showViews(mHolder.moreLayout);
        // A new listener is created on every bind, so a recycled holder always points at the
        // latest channel UUID.
        mHolder.moreLayout.setOnClickListener(new ChatClickListener(channelUuid, 1));
    }
}
