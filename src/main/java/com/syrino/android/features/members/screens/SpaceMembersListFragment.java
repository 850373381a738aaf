/*
 * Shows one paginated list of a space's members, chosen by an integer list type read from the
 * fragment arguments. newInstance stores the type, space id and secondary space in a Bundle, and
 * onCreateView reads them back, binds the views, wires pull-to-refresh to the adapter and picks
 * the empty-list text. The inner adapter maps the same type to one of four NetworkPresenter
 * requests and pages ten members at a time. Its fetch callbacks show or hide the empty text and
 * stop the refresh spinner. All rows share the fragment's expandedPosition, so after each rebind
 * at most one row is drawn expanded.
 */
package com.syrino.android.features.members.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrino.android.R;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.spaces.api.FlexSpace;
import com.syrino.android.app.models.spaces.api.NonOwnableSpace;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.app.navigation.data.StickyNavigationDestination;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.json.MemberData;
import com.syrino.android.features.content.shared.MemberListComponent;
import com.syrino.android.features.content.shared.MemberListModel;
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel;
import com.syrino.android.models.configs.SharedPrefsConfig;
import com.syrino.android.models.utils.SharedPrefUtil;
import com.syrino.android.presenters.utils.JsonConverter;
import com.syrino.android.ui.adapters.PaginatedRecyclerViewAdapter;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.recycler.MNRecyclerView;

import java.util.List;

import app.dialogs.FlexSpaceHelper;
import app.dialogs.NetworkHelper;
import app.dialogs.SpacePermissions;

public class SpaceMembersListFragment extends MBFragment
{
    /**
     * Read from the arguments in onCreateView. It keys the space lookup, the primary space
     * context, every member request and the current-network check in onResume.
     */
    public long    spaceId;
    /**
     * Selects both the empty-list text and the request in fetchMoreItems. Types 1, 2 and 3 have
     * their own text and request, and type 4 has a request but gets the generic text. Any other
     * value, including the default 0, gets the generic text and makes no request.
     */
    public int     membersListType;
    /**
     * Looked up from spaceId in onCreateView. When it is null or not valid, rows are bound against
     * the current network instead and get no theme context.
     */
    public FlexSpace space;
    /**
     * Falls back to NonOwnableSpace.EMPTY.INSTANCE when absent from the arguments. Only a valid
     * one adds its id to the member requests.
     */
    public NonOwnableSpace secondarySpace;

    /**
     * Set in onCreateView and returned by the getView override.
     */
    public View                rootView;
    @BindView(R.id.empty_textview)        public CustomTextView       mEmptyListText;
    @BindView(R.id.pull_refresh_layout)   public SwipeRefreshLayout   mRefreshLayout;
    @BindView(R.id.recyclerview)          public MNRecyclerView             mRecyclerView;

    /**
     * Created once per fragment instance, and onCreateView attaches this same instance to the
     * recycler view.
     */
    public RecyclerViewAdapter adapter = new RecyclerViewAdapter();

    /**
     * Adapter position of the single expanded row. Positions start at 0, so -1 matches no row and
     * nothing is expanded until a row reports expanding.
     */
    public int expandedPosition = -1;

    //region Construction
    public static SpaceMembersListFragment newInstance(
            int     members_list_type,
            long    spaceId,
            NonOwnableSpace secondarySpace)
    {
        SpaceMembersListFragment fragment = new SpaceMembersListFragment();

        // These keys must match the getArgumentSafe keys in onCreateView. The int and long are
        // stored boxed through putSerializable.
        Bundle args = new Bundle();
        args.putSerializable("members_list_type", members_list_type);
        args.putSerializable("space_id", spaceId);
        args.putSerializable("secondary_space", secondarySpace);

        fragment.setArguments(args);
        return fragment;
    }
    //endregion

    @NonNull
    @Override
    public OwnableSpace getPrimarySpaceContext()
    {
        // Resolved from spaceId on each call, so it only reflects the arguments once onCreateView
        // has read them; until then spaceId is 0.
        return SpacePermissions.getOwnableSpace(this.spaceId);
    }

    //region Lifecycle
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {
        // Missing values fall back to 0L, 0 and the empty secondary space. A list type of 0 means
        // fetchMoreItems never sends a request.
        spaceId = getArgumentSafe("space_id", 0L);
        membersListType = getArgumentSafe("members_list_type", 0);
        secondarySpace = getArgumentSafe("secondary_space", NonOwnableSpace.EMPTY.INSTANCE);

        rootView = inflater.inflate(R.layout.space_members_list_fragment, container, false);
        // Binding must follow inflation, because the @BindView fields are looked up inside
        // rootView and stay null until this call.
        mUnbinder = ButterKnife.bind(this, rootView);

        space = FlexSpaceHelper.getSpace(this.spaceId);

        // Pulling to refresh resets the adapter and fetches again, and the fetch callbacks turn
        // the spinner off.
        mRefreshLayout.setOnRefreshListener(refreshListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        mRecyclerView.setAdapter(adapter);

        int emptyTextId;
        // For example, type 2 shows the nearby text, while type 4 reaches default and shows the
        // generic no-members text.
        switch(membersListType)
        {
            case 3:       emptyTextId = R.string.no_new_members; break;
            case 1:       emptyTextId = R.string.no_top_members; break;
            case 2:       emptyTextId = R.string.no_nearby_members; break;
            default:      emptyTextId = R.string.no_members;
        }

        mEmptyListText.setText(emptyTextId);

        return rootView;
    }

    @Override
    public MNColor getStatusBarColor()
    {
        return MNColor.EMPTY;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        NavigationDrawerViewModel navModel = getNavigationDrawerViewModel();

        // Only the current network's own member list records itself as the sticky destination. A
        // list for another space, or a fragment with no drawer view model, returns after
        // super.onResume without touching shared preferences.
        if (navModel == null || spaceId != NetworkHelper.getCurrentNetwork().getId()) {
            return;
        }

        navModel.onGlobalFeatureResumed("member_list");
        // Serializes a destination for the current network's member-list feature to JSON and
        // stores it under the sticky-navigation preference key, replacing any earlier value there.
        SharedPrefUtil.putString(
                SharedPrefsConfig.getStickyNavigationDestinationKey(),
                JsonConverter.serializeStickyNavigationDestination(
                        StickyNavigationDestination.createForGlobalFeature(NetworkHelper.getCurrentNetwork()
                                                                                        .getMemberListFeature())));
    }

    @Override
    public View getView()
    {
        // Returns the root kept by onCreateView instead of the superclass's view.
        return rootView;
    }
    //endregion

    //region Listeners
    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener()
    {
        @Override
        public void onRefresh()
        {
            adapter.resetAndFetch();
        }
    };
    //endregion

    //region Recycler View Adapter
    public class RecyclerViewAdapter extends PaginatedRecyclerViewAdapter<MemberData, RecyclerViewAdapter.ViewHolder>
    {
        /** The fragment this adapter lists for (the selection consumers read its expanded row through it). */
        public final SpaceMembersListFragment fragment = SpaceMembersListFragment.this;

        @Override
        public void fetchMoreItems()
        {
            // Every branch sends the same page, page size and optional secondary space id. Only
            // type 4 calls getSpaceAllMembers, which takes three extra arguments, all passed as
            // null. Each error lambda calls the base onFetchFail directly and then stops the
            // spinner, the same two steps as this class's onFetchFail override.
            switch(membersListType)
            {
                case 3:
                    NetworkPresenter.getSpaceNewMembers(
                            SpaceMembersListFragment.this,
                            spaceId,
                            getPage(),
                            getNumberPerPageForFetch(),
                            getSecondarySpaceId(),
                            this::onFetchSuccess,
                            error -> {
                                super.onFetchFail(error);
                                mRefreshLayout.setRefreshing(false);
                            });

                    break;
                case 1:
                    NetworkPresenter.getSpaceTopMembers(
                            SpaceMembersListFragment.this,
                            spaceId,
                            getPage(),
                            getNumberPerPageForFetch(),
                            getSecondarySpaceId(),
                            this::onFetchSuccess,
                            error -> {
                                super.onFetchFail(error);
                                mRefreshLayout.setRefreshing(false);
                            });
                    break;
                case 2:
                    NetworkPresenter.getSpaceMembersNearYou(
                            SpaceMembersListFragment.this,
                            spaceId,
                            getPage(),
                            getNumberPerPageForFetch(),
                            getSecondarySpaceId(),
                            this::onFetchSuccess,
                            error -> {
                                super.onFetchFail(error);
                                mRefreshLayout.setRefreshing(false);
                            });
                    break;
                case 4:
                    NetworkPresenter.getSpaceAllMembers(
                            SpaceMembersListFragment.this,
                            spaceId,
                            getPage(),
                            getNumberPerPageForFetch(),
                            getSecondarySpaceId(),
                            null,
                            null,
                            null,
                            this::onFetchSuccess,
                            error -> {
                                super.onFetchFail(error);
                                mRefreshLayout.setRefreshing(false);
                            });
                    break;
            }
        }

        @Override
        public int getNumberPerPageForFetch()
        {
            // Page size sent with every request, next to the page number from getPage.
            return 10;
        }

        public final Long getSecondarySpaceId() {
            // Returns a boxed Long so that an invalid secondary space, including the default empty
            // one, is sent as null instead of an id.
            return secondarySpace.isValid() ? secondarySpace.getId() : null;
        }

        @Override
        public void onFetchSuccess(List<MemberData> data)
        {
            // The base class stores the page first, so the check below sees every loaded item, not
            // just this page. For example, an empty third page after two full ones keeps the empty
            // text hidden.
            super.onFetchSuccess(data);
            if(adapter.getItems().isEmpty())
            {
                ViewHelper.showViews(mEmptyListText);
            }
            else
            {
                ViewHelper.removeViews(mEmptyListText);
            }
            mRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onFetchFail(CommandError error)
        {
            super.onFetchFail(error);
            mRefreshLayout.setRefreshing(false);
        }

        //region View Holder
        @Override
        @NonNull
        public SpaceMembersListFragment.RecyclerViewAdapter.ViewHolder onCreateViewHolder(
                @NonNull ViewGroup parent,
                int viewType)
        {
            View card = LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.component_member_list_item, parent, false);

            return new ViewHolder(card);
        }

        @Override
        public void onBindPaginatedViewHolder(
                RecyclerViewAdapter.ViewHolder holder,
                int pos)
        {
            MemberData member = mItems.get(pos);

            // The member is bound against the fragment's space when it is valid, otherwise against
            // the current network. The row is expanded only when expandedPosition equals pos. The
            // model is filled and marked before renderAndPopulate draws the component from it.
            holder.model.setMember(member,
                                   space != null && space.isValid() ? space : NetworkHelper.getCurrentNetwork())
                        .setSpaceIdContext(spaceId)
                        .setExpanded(expandedPosition == pos)
                        .markDirty();

            holder.component.renderAndPopulate();

            // Remember which row is expanded so a rebind keeps its state
            holder.component.setOnExpandedListener(expanded -> {
                // The listener runs only when a row expands. The full rebind redraws every visible
                // row against the new position, so a previously expanded row collapses.
                expandedPosition = pos;
                notifyDataSetChanged();
            });
        }

        public class ViewHolder extends PaginatedRecyclerViewAdapter.ViewHolder
        {
            public MemberListModel model;
            public MemberListComponent component;

            public ViewHolder(View itemView)
            {
                super(itemView);
                // Each holder owns one model and component pair, and the component is attached to
                // this row view once here and reused across binds.
                model = new MemberListModel();
                component = new MemberListComponent(model);
                this.component.attachRootView(itemView, getLayoutInflater());

                // The theme context is set once, when the holder is created, using the space as it
                // was at that moment.
                if(space != null && space.isValid())
                {
                    this.model.setThemeContext(space);
                }
            }

            @Override
            public View getContentView()
            {
                // These hand the component's content layout and progress bar to the paginated base
                // class.
                return component.getContentLayout();
            }

            @Override
            public View getLoadingView()
            {
                return component.getProgressBar();
            }
        }
        //endregion
    }
    //endregion
}
