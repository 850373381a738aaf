/*
 * Controls a carousel's "see more" link. One method gives its layout a click dispatcher that
 * carries the discovery data. The other watches the horizontal list's scrolling. The link text is
 * hidden and the layout made unclickable once the last item is mostly on screen; otherwise both
 * are restored.
 */
package com.syrino.android.features.carousel.utils;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners5.ViewClickDispatcher;

import com.syrino.android.features.carousel.data.BaseDiscovery;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.CustomTextView;

public class DiscoveryViewHelper
{
    public static void addSeeMoreOnClickListener(LinearLayout seeMoreLayout, BaseDiscovery data)
    {
        seeMoreLayout.setOnClickListener(new ViewClickDispatcher(data, 0));
    }

    public static void addOnScrollListener(LinearLayout seeMoreLayout, RecyclerView horizontalRecyclerView, CustomTextView seeMoreText)
    {
        horizontalRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // The cast assumes the list uses a LinearLayoutManager; any other manager throws
                // here.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastItemVisible = layoutManager.findLastVisibleItemPosition();
                View endView = layoutManager.findViewByPosition(lastItemVisible);
                // Starts true, so when no view exists for the last position only the position
                // check below decides.
                boolean isEndViewMostlyVisible = true;

                if(endView != null)
                {
                    int rightEdgeOfItemFromLeftOfDevice = endView.getRight();
                    int parentRightEdge = layoutManager.getWidth();
                    int availableParentSpaceForCard = rightEdgeOfItemFromLeftOfDevice - parentRightEdge;
                    int cardWidth = endView.getMeasuredWidth();
                    // The item counts as mostly visible while less than 60% of it lies past the
                    // right edge. Example: right edge 1100, width 1000, so 100 px are hidden; a
                    // 300 px card allows 180 px, and 100 < 180 gives true.
                    isEndViewMostlyVisible = availableParentSpaceForCard < (cardWidth * 0.6f);
                }

                // With an empty adapter the count minus one is -1, which matches
                // RecyclerView.NO_POSITION, and endView is null, so the link is hidden.
                if(lastItemVisible == recyclerView.getAdapter().getItemCount() - 1 && isEndViewMostlyVisible)
                {
                    seeMoreLayout.setClickable(false);
                    ViewHelper.removeViews(seeMoreText);
                }
                else
                {
                    seeMoreLayout.setClickable(true);
                    ViewHelper.showViews(seeMoreText);
                }
            }
        });
    }
}
