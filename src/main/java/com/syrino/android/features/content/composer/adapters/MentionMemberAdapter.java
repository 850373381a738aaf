/*
 * Paginated adapter for the members that can be mentioned, showing each one's avatar and full
 * name. Each row's tap goes through an ItemClickListener built from this adapter and the row's
 * member. beginSearch stores a query, resets paging and starts a fetch. fetchMoreItems then asks
 * NetworkPresenter for the next page of 8 with that query, passing callbacks bound to this
 * adapter. Callers register result handlers through the two setters.
 */
package com.syrino.android.features.content.composer.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.billing.PlanCallbackDispatcher;
import app.callbacks3.ActionConsumer;
import app.ui.listeners.ItemClickListener;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.models.MemberMention;
import com.syrino.android.presenters.utils.SubscriptionHandler;
import com.syrino.android.ui.adapters.PaginatedRecyclerViewAdapter;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SpinnerView;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MentionMemberAdapter extends PaginatedRecyclerViewAdapter<MemberMention, MentionMemberAdapter.ViewHolder>
{
    public MNConsumer<MemberMention> onResultSelected;
    public MNConsumer<List<MemberMention>> onSearchResult;
    public SubscriptionHandler subscriptionHandler;

    public String searchQuery = "";
    /**
     * Prefix compared by predictablyEmptyResult; while it is null or blank, that method returns
     * false.
     */
    public String lastSearch;

    /**
     * The handler is passed on to every member request made by fetchMoreItems.
     */
    public MentionMemberAdapter(SubscriptionHandler subscriptionHandler)
    {
        this.subscriptionHandler = subscriptionHandler;
    }

    //region Lifecycle
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mention_member_item, parent, false));
    }

    @Override
    public void onBindPaginatedViewHolder(ViewHolder holder, int position)
    {
        MemberMention pushNotificationData = mItems.get(position);
        holder.avatarImage.load(pushNotificationData.getAvatarUrl());
        holder.nameText.setText(pushNotificationData.getFullName());

        // A new listener is made on every bind, so a recycled row always reports the member it
        // currently shows.
        holder.itemView.setOnClickListener(new ItemClickListener(this, pushNotificationData, 0));
    }

    @Override
    public void fetchMoreItems()
    {
        // The query is copied to a local and given to both the request and its ActionConsumer. The
        // callback then gets the query that was actually sent, even if a new search changes
        // searchQuery before the reply.
        String searchQueryForRequest = searchQuery;
        NetworkPresenter.getMembersForMention(subscriptionHandler,
                                              getPage(),
                                              getNumberPerPageForFetch(),
                                              searchQueryForRequest,
                                              new ActionConsumer(this, searchQueryForRequest, 2),
                                              new PlanCallbackDispatcher(this, 5));
    }
    //endregion

    //region Public API
    public void beginSearch(String query)
    {
        // The query is set before reset() so the fetch uses it. notifyDataSetChanged then
        // redraws from the reset state; the list shows once the fetch has found someone.
        searchQuery = query;
        reset();
        notifyDataSetChanged();
        fetch();
    }

    public boolean predictablyEmptyResult(String querySearch)
    {
        // Example: lastSearch "jo" with "joh" gives true, and with "ja" gives false. A null query
        // gives false because the lang3 check is null-safe.
        return StringUtils.isNotBlank(lastSearch) && StringUtils.startsWith(querySearch, lastSearch);
    }

    public void setOnResultSelectedHandler(MNConsumer<MemberMention> handler)
    {
        onResultSelected = handler;
    }

    public void setOnSearchResultHandler(MNConsumer<List<MemberMention>> handler)
    {
        onSearchResult = handler;
    }
    //endregion

    @Override
    public int getNumberPerPageForFetch()
    {
        // Page size used by fetchMoreItems for each request.
        return 8;
    }

    //region Internal Classes
    public static class ViewHolder extends PaginatedRecyclerViewAdapter.ViewHolder
    {
        public final CustomTextView nameText;
        public final AsyncCircularImageView avatarImage;
        public final RelativeLayout contentLayout;
        public final SpinnerView spinner;

        public ViewHolder(View view)
        {
            super(view);
            nameText = view.findViewById(R.id.name_text);
            avatarImage = view.findViewById(R.id.avatar_image);
            contentLayout = view.findViewById(R.id.content_layout);
            spinner = view.findViewById(R.id.spinner);
        }

        /**
         * The row body given to the paginated base, with the spinner as the loading view.
         */
        @Override
        public View getContentView()
        {
            return contentLayout;
        }

        @Override
        public View getLoadingView()
        {
            return spinner;
        }
    }
    //endregion
}
