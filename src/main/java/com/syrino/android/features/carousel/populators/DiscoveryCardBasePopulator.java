/*
 * Holds the adapter, fragment and view holder for the discovery card populators and supplies the
 * shared pieces that subclasses call while binding. There is one populateBottom overload per card
 * type, each filling the DiscoveryBottomView, plus setClickHandler overloads that attach one
 * listener to several views. Each populateBottom casts mHolder to the holder type for its data, so
 * a subclass must pass a holder of the matching kind. Lifecycle and view context for
 * ContextResolver come from the fragment and the holder's item view, and resolveString is reached
 * through that interface. The inner listeners capture the bound data and act only when clicked.
 */
package com.syrino.android.features.carousel.populators;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.syrino.android.R;
import com.syrino.android.app.models.spaces.api.FlexSpace;
import com.syrino.android.app.navigation.commands.NavigateToSpace;
import com.syrino.android.app.time.TimeKeeper;
import com.syrino.android.contexts.ContextResolver;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.data.json.space.NetworkData;
import com.syrino.android.data.models.Post;
import com.syrino.android.extensions.StringKt;
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter;
import com.syrino.android.features.carousel.views.DiscoveryBottomView;
import com.syrino.android.features.content.posts.ContentController;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.models.utils.StringUtil;
import com.syrino.android.presenters.utils.RxUtil;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.DialogUtil;
import com.syrino.android.ui.utils.ViewHelper;

import app.dispatch7.DispatchConsumer;

public abstract class DiscoveryCardBasePopulator<T extends RecyclerView.ViewHolder>
        implements ContextResolver
{
    public final DiscoveryCardAdapter mAdapter;
    public final MBFragment           mFragment;
    public final T                    mHolder;

    @Override
    @NonNull
    public Lifecycle getLifecycle()
    {
        // Delegates to the fragment, so lifecycle-bound work follows the fragment rather than the
        // individual card view.
        return mFragment.getLifecycle();
    }

    @Override
    @NonNull
    public Context getViewContext()
    {
        return mHolder.itemView.getContext();
    }

    public DiscoveryCardBasePopulator(
            DiscoveryCardAdapter adapter, MBFragment fragment, T holder
    )
    {
        mAdapter = adapter;
        mFragment = fragment;
        mHolder = holder;
    }

    public void populateBottom(Post post)
    {
        DiscoveryBottomView view = ((DiscoveryCardAdapter.BottomViewHolder) mHolder).bottomView;
        ViewHelper.showViews(view);

        PostCard card = PostCard.create(post.postData);
        // Maps the card's contrast style to a bottom-bar style. Contrast 1 gives style 1, and
        // contrast 2 gives style 3 plus the context space's override theme. Any other value leaves
        // style 0.
        int style = 0;
        switch (card.getContrastStyle())
        {
            case 1:
                style = 1;
                break;

            case 2:
                style = 3;
                view.setThemeContext(card.getContextSpace().getOverrideTheme());
                break;
        }
        view.setStyle(style);

        // The more menu is always shown for posts, and its listener keeps the post so the menu is
        // built from post data when tapped.
        view.showMoreMenu(true);
        view.setOnMoreClickListener(new MoreMenuClickListener(post));

        // The right text is the time since the post was created, rendered relative to now by the
        // shared TimeKeeper.
        view.showRightText(TimeKeeper.getInstance().getRelativeDeltaString(post.postData.createdAt));
    }

    /**
     * Varargs: one listener instance is attached to every view passed in. The three overloads
     * differ only in which listener type they create.
     */
    public void setClickHandler(Post post, View... view)
    {
        ViewHelper.setOnClickToViews(new PostClickListener(post), view);
    }

    public void setClickHandler(FlexSpace space, View... view)
    {
        ViewHelper.setOnClickToViews(new SpaceClickListener(space), view);
    }

    public void setClickHandler(NetworkData network, View... view)
    {
        ViewHelper.setOnClickToViews(new NetworkClickListener(network), view);
    }

    public void populateBottom(FlexSpace space)
    {
        // Space cards always use style 3 with the space's override theme. The right text fills the
        // active-time template with how long ago the space last had activity.
        DiscoveryBottomView v = ((DiscoveryCardAdapter.FlexSpaceViewHolder) mHolder).bottomView;
        v.setThemeContext(space.getOverrideTheme());
        v.setStyle(3);
        v.showRightText(resolveString(R.string.active_time_template, StringKt.toRelativeLongPastTime(space.getLastActivityAt())));

        // Hosts or moderators get tag 1 and ordinary members get tag 0. Because the host case is
        // checked first, a host who is also a member gets tag 1. Non-members have their left items
        // removed.
        if(space.isHostOrModerator())
        {
            v.showStatusTag(1);
        }else if(space.isMember())
        {
            v.showStatusTag(0);
        }else
        {
            v.removeLeftItems();
        }
    }

    public void populateBottom(NetworkData data)
    {
        DiscoveryBottomView view = ((DiscoveryCardAdapter.NetworkViewHolder) mHolder).bottomView;
        view.setStyle(1);

        // The member count is shown only above 1000. A count of exactly 1000 removes the left
        // items, while 1001 is passed to minifyNumber for a shortened form.
        if(data.memberCount > 1000)
        {
            view.showLeftText(StringUtil.minifyNumber(data.memberCount));
        }else
        {
            view.removeLeftItems();
        }

        // Network cards always end with the join-us label inserted into the arrow template.
        view.showRightText(resolveString(R.string.x_arrow_template, resolveString(R.string.join_us)));
    }

    public class MoreMenuClickListener implements View.OnClickListener
    {
        public Post post;

        public MoreMenuClickListener(Post post)
        {
            this.post = post;
        }

        /**
         * Exposes the enclosing populator from this listener, which onClick hands to
         * DispatchConsumer.
         */
        public DiscoveryCardBasePopulator<T> getPopulator()
        {
            return DiscoveryCardBasePopulator.this;
        }

        @Override
        public void onClick(View v)
        {
            PostCard card = PostCard.create(post.postData);
            // A fresh PostCard is built from the post at click time and passed both to the menu
            // and to the DispatchConsumer wrapping this listener.
            DialogUtil.showRootMoreMenu(v.getContext(), card, -1, new DispatchConsumer(this, card, 2));
        }
    }

    public class PostClickListener implements View.OnClickListener
    {
        public Post post;

        public PostClickListener(Post post)
        {
            this.post = post;
        }

        @Override
        public void onClick(View v)
        {
            // Builds the card from the post's current data at click time and navigates to it
            // through ContentController.
            ContentController.selectCard(PostCard.create(post.postData)).go();
        }
    }

    public class SpaceClickListener implements View.OnClickListener
    {
        public FlexSpace space;

        public SpaceClickListener(FlexSpace space)
        {
            this.space = space;
        }

        @Override
        public void onClick(View v)
        {
            // Sends the navigation over the application bus in the application scope, with the
            // space id, an empty string, and a no-op action and consumer.
            MBApplication.getNavigationBus()
                    .send(new NavigateToSpace(space.getId(), null, null, "", true, RxUtil.getEmptyAction(), RxUtil.getEmptyConsumer()),
                            MBApplication.getScope());
        }
    }

    public class NetworkClickListener implements View.OnClickListener
    {
        public NetworkClickListener(NetworkData network) {}

        @Override
        public void onClick(View v)
        {
        }
    }
}
