/*
 * Binds the network-create card: populate shows the more layout, labels it with the create-network
 * string, and attaches the shared NetworkCreateClickListener.
 */
package com.syrino.android.features.carousel.populators;

import com.syrino.android.R;
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.ViewHelper;

import app.listeners.carousel.NetworkCreateClickListener;

public class DiscoveryCardNetworkCreatePopulator
        extends DiscoveryCardBasePopulator<DiscoveryCardAdapter.NetworkCreateViewHolder>
{
    public DiscoveryCardNetworkCreatePopulator(
            DiscoveryCardAdapter adapter, MBFragment fragment, DiscoveryCardAdapter.NetworkCreateViewHolder holder
    ) {
        super(adapter, fragment, holder);
    }

    public void populate()
    {
        ViewHelper.showViews(mHolder.discoveryMoreLayout);
        mHolder.discoveryMoreTextView.setTextRes(R.string.create_network);
        // The listener is a single shared INSTANCE that takes no card data, so every bind reuses
        // the same object instead of creating one.
        mHolder.discoveryMoreLayout.setOnClickListener(NetworkCreateClickListener.INSTANCE);
    }
}
