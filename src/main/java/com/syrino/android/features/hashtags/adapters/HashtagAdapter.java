package com.syrino.android.features.hashtags.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.actions4.ResponseConsumer;
import app.dispatch5.DispatchConsumer2;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.features.hashtags.json.data.HashtagData;
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType;
import com.syrino.android.features.hashtags.models.constants.HashtagField;
import com.syrino.android.presenters.utils.SubscriptionHandler;
import com.syrino.android.ui.adapters.PaginatedRecyclerViewAdapter;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SpinnerView;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Hashtag suggestions for the text after a '#': one page of the space's hashtags that match the
 * current query. A query that extends one that found nothing is predicted empty and not asked.
 */
public class HashtagAdapter extends PaginatedRecyclerViewAdapter<HashtagData, HashtagAdapter.ViewHolder>
{
    public MNConsumer<HashtagData> onResultSelected;
    public MNConsumer<List<HashtagData>> onItemsChanged;
    public SubscriptionHandler subscriptionHandler;

    public long spaceId = -1L;
    public HashtagEntityType hashtagEntityType = HashtagEntityType.POST;
    public HashtagField hashtagField = HashtagField.DESCRIPTION;

    public String currentQuery = "";
    /** The last query that found nothing, or null. */
    public String emptyResultQuery;

    public HashtagAdapter(SubscriptionHandler subscriptionHandler)
    {
        this.subscriptionHandler = subscriptionHandler;
    }

    //region Lifecycle
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hashtag_suggestion_item, parent, false));
    }

    @Override
    public void onBindPaginatedViewHolder(ViewHolder holder, int position)
    {
        HashtagData hashtag = mItems.get(position);
        holder.hashtagText.setText("#" + hashtag.text);
        holder.itemView.setOnClickListener(v -> MNCallback.safeInvoke(onResultSelected, hashtag));
    }

    @Override
    public void fetchMoreItems()
    {
        // The query travels with the request, so a late answer for an older query is dropped.
        String query = currentQuery;
        NetworkPresenter.getHashtags(subscriptionHandler,
                                     spaceId,
                                     hashtagEntityType.getValue(),
                                     hashtagField.getValue(),
                                     query,
                                     getPage(),
                                     getNumberPerPageForFetch(),
                                     new ResponseConsumer(query, this, 5),
                                     new DispatchConsumer2(this, 6));
    }
    //endregion

    //region Public API
    public void beginSearch(String query)
    {
        currentQuery = query == null ? "" : query;
        reset();
        notifyDataSetChanged();
        fetch();
    }

    /**
     * The keywords typed after '#'. A query predicted empty reports an empty list at once.
     */
    public void onKeywordsRetrieved(String keywords)
    {
        if (predictablyEmptyResult(keywords))
        {
            currentQuery = keywords;
            mItems.clear();
            notifyDataSetChanged();
            MNCallback.safeInvoke(onItemsChanged, mItems);
            return;
        }
        beginSearch(keywords);
    }

    /**
     * True when the query (with or without its '#') extends a query that found nothing, for
     * example "kot" after "ko" found nothing.
     */
    public boolean predictablyEmptyResult(String querySearch)
    {
        return StringUtils.isNotBlank(emptyResultQuery)
                && StringUtils.startsWith(StringUtils.removeStart(querySearch, "#"), emptyResultQuery);
    }

    public void setOnResultSelectedHandler(MNConsumer<HashtagData> handler)
    {
        onResultSelected = handler;
    }

    public void setOnSearchResultHandler(MNConsumer<List<HashtagData>> handler)
    {
        onItemsChanged = handler;
    }
    //endregion

    @Override
    public int getNumberPerPageForFetch()
    {
        return 8;
    }

    //region Internal Classes
    public static class ViewHolder extends PaginatedRecyclerViewAdapter.ViewHolder
    {
        public final CustomTextView hashtagText;
        public final RelativeLayout contentLayout;
        public final SpinnerView spinner;

        public ViewHolder(View view)
        {
            super(view);
            hashtagText = view.findViewById(R.id.hashtag_text);
            contentLayout = view.findViewById(R.id.content_layout);
            spinner = view.findViewById(R.id.spinner);
        }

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
