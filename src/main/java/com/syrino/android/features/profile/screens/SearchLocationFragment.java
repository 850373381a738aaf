/*
 * Location picker that lists paged suggestions for the text typed in the edit field. When the view
 * is created it loads page 1 with an empty query. Each text change resets the page to 1, clears
 * the results and reloads with the trimmed text. While mHasMore is set, the adapter appends a
 * loading row. Drawing that row requests the next page unless a request is already marked by
 * mRequesting. mLocations, mPage, mHasMore and mRequesting are shared by the fragment, its adapter
 * and the callback objects passed to loadSuggestions.
 */
package com.syrino.android.features.profile.screens;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import tasks.ActionRunnable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.syrino.android.R;
import com.syrino.android.app.analytics.Analytics;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.json.LocationData;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.ui.components.headers.TitleComponent;
import com.syrino.android.ui.components.headers.TitleModel;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.CustomEditText;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;

import java.util.ArrayList;
import java.util.List;

import app.callbacks3.CallbackDispatcher;

import app.callbacks6.MultiConsumer;

import app.dispatch7.ConsumerDispatch;

import app.feed.callbacks.ClickDispatcher;

import app.dialogs.NetworkHelper;

public class SearchLocationFragment extends PromptFragment
{
    /**
     * The first load and every text change start at page 1.
     */
    protected static final int DEFAULT_OFFSET = 1;

    @BindView(R.id.top_bar_layout)
    public SelfBalancingTitleLayout mTopBarLayout;
    @BindView(R.id.location_list)
    public ListView                 mListView;
    @BindView(R.id.location_edit)
    public CustomEditText           mEditText;
    @BindView(R.id.no_result_text)
    public CustomTextView           mNoResultText;
    @BindView(R.id.search_icon)
    public ImageView                mSearchIcon;

    public final TitleComponent mTitleComponent;
    public final TitleModel     mTitleModel;

    /**
     * Rows shown by the adapter, read by position; onTextChanged clears the list.
     */
    public List<LocationData> mLocations = new ArrayList<>();
    public boolean mLoading  = false;
    /**
     * Page sent with the next request; the loading row increments it and each text change resets
     * it to 1.
     */
    public int     mPage     = DEFAULT_OFFSET;
    /**
     * When true, the adapter reports one extra row at the end for loading.
     */
    public boolean mHasMore  = false;
    /**
     * Set when a request starts; it keeps repeated draws of the loading row from sending the same
     * page again.
     */
    public boolean mRequesting = false;

    public LocationAdapter mAdapter;

    @Override
    public boolean isPopupNavigation()
    {
        return true;
    }

    @Override
    public boolean canScrollUp()
    {
        // A direction of -1 asks whether the list can still scroll toward its top.
        return mListView.canScrollVertically(-1);
    }

    @Override
    public boolean canScrollDown()
    {
        return mListView.canScrollVertically(1);
    }

    public SearchLocationFragment()
    {
        // A plain model here; onCreateView configures it for this fragment before the component is
        // attached.
        mTitleModel = new TitleModel();
        mTitleComponent = new TitleComponent(mTitleModel);
    }

    public final void loadSuggestions(String query)
    {
        // Marked before the request goes out, so a loading row drawn meanwhile does not request
        // another page.
        mRequesting = true;
        // Sends the current page with 100 results per page; both callback objects also receive the
        // query.
        NetworkPresenter.getLocationSuggestions(this,
                                                NetworkHelper.getCurrentNetwork()
                                                             .getId(),
                                                mPage, 100,
                                                query,
                                                new MultiConsumer(this, query, 10),
                                                new ConsumerDispatch(this, query, 7));
    }

    /**
     * With no locations, the text depends on the field: a blank field shows the initial message,
     * and any other text shows the no-results message.
     */
    public final void updateEmptyState()
    {
        if (mLocations.isEmpty()) {
            mNoResultText.setText(mEditText.isBlank() ? R.string.no_locations_initial : R.string.no_locations_result);
            ViewHelper.showViews(mNoResultText);
        } else {
            ViewHelper.removeViews(mNoResultText);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.search_location_fragment, container,
                                         false);
        mUnbinder = ButterKnife.bind(this, rootView);

        // A new adapter is made each time the view is created and set on the new list view.
        mAdapter = new LocationAdapter();
        mListView.setAdapter(mAdapter);

        ColorPainter.paint(mSearchIcon, R.color.grey_4);
        mTitleModel.configureFor(this)
                   .setColorStyle(1)
                   .setTitle(R.string.choose_location, new CallbackDispatcher(this, 14))
                   .markDirty();
        mTitleComponent.attachToFragment(this, mTopBarLayout);
        Analytics.sendGAScreen("Location Picker");
        // The first load uses an empty query at the page mPage holds.
        loadSuggestions("");
        runWithDelay(new ActionRunnable(this, 4), 300);

        return rootView;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // The keyboard is hidden whenever the fragment stops, so it does not stay open after the
        // picker leaves the screen.
        AppUtil.hideKeyboard();
    }

    @OnTextChanged(value = R.id.location_edit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged(Editable s)
    {
        // Page 1 equals DEFAULT_OFFSET. Setting the same adapter again makes the list redraw from
        // the cleared list. This load ignores mRequesting, so a new query starts even while an
        // older request is pending.
        mPage = 1;
        mLocations.clear();
        mListView.setAdapter(mAdapter);
        loadSuggestions(mEditText.getTrimmedText());
    }

    public class LocationAdapter extends BaseAdapter
    {
        /** The search screen this adapter fills. */
        public final SearchLocationFragment fragment = SearchLocationFragment.this;

        @Override
        public int getCount()
        {
            // For example, 20 locations with more available give 21 rows, and position 20 is the
            // loading row.
            return mHasMore ? mLocations.size() + 1 : mLocations.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mLocations.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View result;

            LayoutInflater inflater = AppUtil.getInflater();
            // Only the last position is the loading row, and only while mHasMore is set.
            if (mHasMore && position == getCount() - 1) {
                result = inflater.inflate(R.layout.simple_list_item_loading, parent, false);

                // Drawing the loading row advances the page and requests it with the current
                // trimmed text: after page 1, the next request is for page 2.
                if (!mRequesting) {
                    mPage++;
                    loadSuggestions(mEditText.getTrimmedText());
                }

                // A null tag marks this view as the loading row, so the reuse check below never
                // treats it as a location row.
                result.setTag(null);

            } else {
                LocationItemHolder holder;
                // A convertView is reused only when it carries a LocationItemHolder tag; anything
                // else gets a freshly inflated row.
                if (convertView != null && convertView.getTag() != null) {
                    holder = (LocationItemHolder) convertView.getTag();
                    result = convertView;

                } else {
                    result = inflater.inflate(R.layout.simple_list_item, parent, false);

                    holder = new LocationItemHolder();
                    holder.mTitleView = (CustomTextView) result.findViewById(R.id.item_title);

                    result.setTag(holder);
                }

                LocationData location = mLocations.get(position);
                holder.mTitleView.setText(location.location);
                // The holder keeps the bound location next to its title view, so both change
                // together when a row is reused.
                holder.mLocation = location;

                // The click listener is replaced on every bind, so a reused row responds for its
                // current position.
                result.setOnClickListener(new ClickDispatcher(this, 3));
            }

            return result;
        }

        public class LocationItemHolder
        {
            public CustomTextView mTitleView;
            public LocationData   mLocation;
        }
    }
}
