/*
 * Shows a paginated list of members whose source depends on a list type chosen by one of the
 * static factories. Each factory packs a title, the type, and type-specific ids, filters or a
 * preloaded MemberList into the argument Bundle. onCreateView reads those arguments into fields,
 * sets up the title bar and builds the adapter with any preloaded members. The adapter's
 * fetchMoreItems routes on listType to a NetworkPresenter request for the next page of ten. Each
 * result passes through onFetchSuccess, which also shows or hides the empty-list text. Rows share
 * one expanded position held by the fragment.
 */
package com.syrino.android.features.members.screens;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrino.android.R;
import com.syrino.android.app.models.spaces.FeatureFlag;
import com.syrino.android.app.models.spaces.api.FlexSpace;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.app.models.spaces.api.Space;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.navigation.DisableSpaceContext;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.app.time.TimeKeeper;
import com.syrino.android.data.json.MemberData;
import com.syrino.android.data.models.MemberList;
import com.syrino.android.data.models.User;
import com.syrino.android.data.models.query.MemberQueryOptions;
import com.syrino.android.features.bottomtabs.api.FeedNavigation;
import com.syrino.android.features.content.shared.MemberListComponent;
import com.syrino.android.features.content.shared.MemberListModel;
import com.syrino.android.models.utils.HtmlUtil;
import com.syrino.android.ui.adapters.PaginatedRecyclerViewAdapter;
import com.syrino.android.ui.components.headers.TitleComponent;
import com.syrino.android.ui.components.headers.TitleModel;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.DialogHelper;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;
import com.syrino.android.ui.views.recycler.MNRecyclerView;

import app.dialogs.FlexSpaceHelper;
import app.dialogs.NetworkHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

@FeedNavigation
public class GeneralMembersListFragment extends MBFragment implements DisableSpaceContext
{
    public static final int FIRST_PAGE = 0;

    /**
     * Set only when an "id" argument exists, which only forAssociation supplies as its userId. The
     * followed, following, referred and nearby fetches use it; otherwise it stays 0.
     */
    public long entityId;
    /**
     * Position of the single expanded row, or -1 for none; every bind compares against it, so at
     * most one row shows as expanded.
     */
    public int expandedPosition = -1;
    public @ListType int listType;
    public RecyclerViewAdapter adapter;
    /**
     * Read only for the instructors and the two filter types, and for the bundle type it holds the
     * bundle id stored under the same key. Otherwise it stays 0, yet it is still passed to
     * FlexSpaceHelper.getSpace and set as each row's space id context.
     */
    public long spaceId;
    public long postId;
    /**
     * Used for row theming and context only when non-null and valid; otherwise rows fall back to
     * the current network.
     */
    public FlexSpace space;
    public MemberQueryOptions memberFilter;

    @BindView(R.id.recyclerview) public MNRecyclerView mRecyclerView;
    @BindView(R.id.empty_textview) public CustomTextView mEmptyListText;

    @BindView(R.id.top_bar_layout)
    public SelfBalancingTitleLayout mTopBarLayout;

    /**
     * Built during field initialization; onCreateView fills in the title and attaches
     * titleComponent to the top bar.
     */
    public final TitleModel titleModel = TitleModel.createFor(this);
    public final TitleComponent titleComponent = new TitleComponent(titleModel);

    public static GeneralMembersListFragment forAssociation(
        long userId,
        String title,
        @ListType int listType
    )
    {
        GeneralMembersListFragment fragment = new GeneralMembersListFragment();

        Bundle args = new Bundle();
        args.putSerializable("id", userId);
        args.putSerializable("title", title);
        args.putSerializable("type", listType);
        fragment.setArguments(args);

        return fragment;
    }

    public static GeneralMembersListFragment forCourseInstructors(String title, long spaceId, long postId)
    {
        GeneralMembersListFragment fragment = new GeneralMembersListFragment();

        Bundle args = new Bundle();
        args.putSerializable("title", title);
        args.putSerializable("type", ListType.INSTRUCTORS);
        args.putLong("space_id", spaceId);
        args.putLong("post_id", postId);
        fragment.setArguments(args);

        return fragment;
    }

    public static GeneralMembersListFragment forSpaceMembersFiltered(String title, long spaceId, MemberQueryOptions filter)
    {
        GeneralMembersListFragment fragment = new GeneralMembersListFragment();

        Bundle args = new Bundle();
        args.putSerializable("title", title);
        args.putSerializable("type", ListType.BY_SPACE_MEMBER_FILTER);
        args.putLong("space_id", spaceId);
        args.putSerializable("member_filter", filter);
        fragment.setArguments(args);

        return fragment;
    }

    public static GeneralMembersListFragment forBundleMembersFiltered(String title, long bundleId, MemberQueryOptions filter)
    {
        GeneralMembersListFragment fragment = new GeneralMembersListFragment();

        Bundle args = new Bundle();
        args.putSerializable("title", title);
        args.putSerializable("type", ListType.BY_BUNDLE_MEMBER_FILTER);
        args.putLong("space_id", bundleId);
        args.putSerializable("member_filter", filter);
        fragment.setArguments(args);

        return fragment;
    }

    public static GeneralMembersListFragment fromInitialList(MemberList memberList, String title, @ListType int listType)
    {
        GeneralMembersListFragment fragment = new GeneralMembersListFragment();

        Bundle args = new Bundle();
        args.putSerializable("members", memberList);
        args.putSerializable("title", title);
        args.putSerializable("type", listType);
        // Integer division drops a partial page: 25 members give 2, and 30 give 3. The divisor
        // matches getNumberPerPageForFetch, and the value becomes the adapter's initial page.
        args.putSerializable("initial_page", (memberList.members.size() / 10));
        fragment.setArguments(args);

        return fragment;
    }

    public static GeneralMembersListFragment fromPreFetchedList(MemberList memberList, String title)
    {
        GeneralMembersListFragment fragment = new GeneralMembersListFragment();

        Bundle args = new Bundle();
        args.putSerializable("members", memberList);
        args.putSerializable("title", title);
        // Pre-fetched lists load nothing more. onCreateView marks the adapter as having no more,
        // and fetchMoreItems only hands null to onFetchSuccess for this type.
        args.putSerializable("type", ListType.PRE_FETCHED);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(
        @NonNull LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    )
    {
        View root = inflater.inflate(R.layout.members_list_fragment, container, false);

        mUnbinder = ButterKnife.bind(this, root);

        String title = (String)getArguments().getSerializable("title");
        // Every factory stores the type as a boxed int through putSerializable, and getInt reads
        // that value back.
        listType = getArguments().getInt("type");

        // With the location feature off, location and nearby lists become the invalid type (-1).
        // The adapter is then marked as having no more, fetchMoreItems has no branch for that
        // type, and the empty text uses the location template.
        if(!NetworkHelper.getCurrentNetwork().isFeatureFlagEnabled(FeatureFlag.LOCATION)
            && (listType == ListType.LOCATION || listType == ListType.NEARBY))
        {
            DialogHelper.showErrorDialog(R.string.error_location_feature_disabled_template);
            listType = -1;
            if (getArguments() != null)
                getArguments().remove("members");     // we don't want to show the previously loaded members
        }


        List<MemberData> members = new ArrayList<>();
        if(getArguments().getSerializable("members") != null)
            members = ((MemberList)getArguments().getSerializable("members")).members;
        // A stored MemberList whose members field is null also falls back to an empty list.
        if(members == null)
            members = new ArrayList<>();


        if(getArguments().getSerializable("id") != null)
            entityId = getArguments().getLong("id");
        if (listType == ListType.INSTRUCTORS)
        {
            spaceId = getArguments().getLong("space_id");
            postId = getArguments().getLong("post_id");
        }
        if (listType == ListType.BY_SPACE_MEMBER_FILTER || listType == ListType.BY_BUNDLE_MEMBER_FILTER)
        {
            spaceId = getArguments().getLong("space_id");
            memberFilter = (MemberQueryOptions)getArguments().getSerializable("member_filter");
        }

        // The title goes through HtmlUtil.stripHtml, then Html.fromHtml and toString, so only
        // plain text reaches the title bar.
        titleModel.setTitle(Html.fromHtml(HtmlUtil.stripHtml(title)).toString())
            .setColorStyle(1);

        if(listType == ListType.REFERRED)
            titleModel.setPrimaryRightIcon(R.drawable.add_user_24, view -> {});
        titleComponent.attachToFragment(this, mTopBarLayout);

        // Must run before the adapter is created. Each ViewHolder reads space in its constructor
        // for theming, and every bind reads it for the row's space context.
        space = FlexSpaceHelper.getSpace(spaceId);

        adapter = new RecyclerViewAdapter();
        adapter.setItems(members);
        // Neither type fetches anything: pre-fetched only hands null to onFetchSuccess, and
        // invalid has no branch in fetchMoreItems.
        if(listType == ListType.PRE_FETCHED || listType == ListType.INVALID)
            adapter.markNoMore();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));

        mRecyclerView.setAdapter(adapter);

        // Only fromInitialList stores initial_page, so the starting page is set only for lists
        // that begin with preloaded members.
        if(getArguments().getSerializable("initial_page") != null)
            adapter.setInitialPage((Integer) getArguments().getSerializable("initial_page"));

        // Types without a case here (pre-fetched, profession, location, nearby, instructors) keep
        // whatever text the layout gives the view.
        switch (listType)
        {
            case ListType.FOLLOWED ->
            mEmptyListText.setTextRes(R.string.no_following_members);
            case ListType.FOLLOWING -> mEmptyListText.setTextRes(R.string.no_members_follow_you);
            case ListType.REFERRED -> mEmptyListText.setTextRes(R.string.no_referred_members);
            case ListType.INVALID -> mEmptyListText.setTextRes(R.string.no_location_template);
            case ListType.BY_SPACE_MEMBER_FILTER, ListType.BY_BUNDLE_MEMBER_FILTER -> mEmptyListText.setTextRes(R.string.no_members);
        }
        // The empty text starts out removed. After each fetch, onFetchSuccess toggles it based on
        // whether the adapter holds any items.
        ViewHelper.removeViews(mEmptyListText);

        return root;
    }

    public void back() {
        FragmentNavigator.handleBackPressed();
    }

    //*************************************************************************
    //region Models

    @IntDef({ListType.PRE_FETCHED, ListType.FOLLOWED, ListType.FOLLOWING, ListType.REFERRED, ListType.PROFESSION, ListType.LOCATION, ListType.NEARBY, ListType.INSTRUCTORS, ListType.BY_SPACE_MEMBER_FILTER, ListType.BY_BUNDLE_MEMBER_FILTER, ListType.INVALID})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ListType
    {
        int PRE_FETCHED = 0;
        int FOLLOWED = 1;
        int FOLLOWING = 2;
        int REFERRED = 3;
        int PROFESSION = 4;
        int LOCATION = 5;
        int NEARBY = 6;
        int INSTRUCTORS = 7;
        int BY_SPACE_MEMBER_FILTER = 8;
        int BY_BUNDLE_MEMBER_FILTER = 9;
        // Value that onCreateView assigns when the location feature is off; the other values each
        // pick a fetch branch and possibly an empty-list text.
        int INVALID = -1;
    }
    //endregion

    //*************************************************************************
    //region RecyclerViewAdapter

    public class RecyclerViewAdapter extends PaginatedRecyclerViewAdapter
    {
        /** The fragment this adapter lists for (the selection consumers read its expanded row through it). */
        public final GeneralMembersListFragment fragment = GeneralMembersListFragment.this;

        @Override
        public int getNumberPerPageForFetch()
        {
            // Page size for every request. fromInitialList divides by the same 10 to find the
            // initial page, so the two must change together.
            return 10;
        }

        @Override
        public void setInitialPage(int initialPage)
        {
            // Only forwards to the base class; onCreateView calls it when an initial_page argument
            // exists.
            super.setInitialPage(initialPage);
        }

        @Override
        public void onFetchSuccess(List newItems)
        {
            // The base class handles the new items first, so the empty check sees the list after
            // this page.
            super.onFetchSuccess(newItems);
            ViewHelper.toggleViews(adapter.getItems().isEmpty(), mEmptyListText);
        }

        @Override
        public void fetchMoreItems()
        {
            // Each type maps to one NetworkPresenter request with the current page and page size,
            // and each reports to onFetchSuccess or onFetchFail. The invalid type has no branch,
            // so nothing is requested for it.
            switch (listType)
            {
                case ListType.PRE_FETCHED:
                    onFetchSuccess(null);
                    break;

                case ListType.FOLLOWED:
                    NetworkPresenter.getFollowedMembers(
                        GeneralMembersListFragment.this,
                        entityId,
                        getPage(),
                        getNumberPerPageForFetch(),
                        this::onFetchSuccess,
                        this::onFetchFail
                    );
                    break;

                case ListType.FOLLOWING:
                    NetworkPresenter.getFollowingMembers(
                        GeneralMembersListFragment.this,
                        entityId,
                        getPage(),
                        getNumberPerPageForFetch(),
                        this::onFetchSuccess,
                        this::onFetchFail
                    );
                    break;

                case ListType.REFERRED:
                    // Also scoped to the current network's id. The result is a wrapper, and its
                    // getItems list is passed on.
                    NetworkPresenter.getReferredMembers(
                        GeneralMembersListFragment.this,
                        entityId,
                        NetworkHelper.getCurrentNetwork().getId(),
                        getPage(),
                        getNumberPerPageForFetch(),
                        data -> onFetchSuccess(data.getItems()),
                        this::onFetchFail
                    );
                    break;

                case ListType.PROFESSION:
                    // Does not use entityId; it asks by the signed-in user's segment id.
                    NetworkPresenter.getSpaceMembersByProfession(
                        GeneralMembersListFragment.this,
                        User.current().getSegmentId(),
                        getPage(),
                        getNumberPerPageForFetch(),
                        this::onFetchSuccess,
                        this::onFetchFail
                    );
                    break;

                case ListType.LOCATION:
                    // Uses the signed-in user's id, while the nearby type below uses entityId from
                    // the arguments.
                    NetworkPresenter.getNearbyMember(
                        GeneralMembersListFragment.this,
                        User.current().getId(),
                        getPage(),
                        getNumberPerPageForFetch(),
                        this::onFetchSuccess,
                        this::onFetchFail
                    );
                    break;

                case ListType.NEARBY:
                    NetworkPresenter.getMembersNearMember(
                        GeneralMembersListFragment.this,
                        entityId,
                        getPage(),
                        getNumberPerPageForFetch(),
                        null,
                        this::onFetchSuccess,
                        this::onFetchFail
                    );
                    break;

                case ListType.INSTRUCTORS:
                    // Requests by postId only. The spaceId read alongside it serves row context,
                    // not this call.
                    NetworkPresenter.getInstructors(
                        GeneralMembersListFragment.this,
                        postId,
                        getPage(),
                        getNumberPerPageForFetch(),
                        this::onFetchSuccess,
                        this::onFetchFail);
                    break;

                case ListType.BY_SPACE_MEMBER_FILTER:
                    NetworkPresenter.getSpaceAllMembers(
                        GeneralMembersListFragment.this,
                        spaceId,
                        getPage(),
                        getNumberPerPageForFetch(),
                        null,
                        memberFilter,
                        null,
                        null,
                        this::onFetchSuccess,
                        this::onFetchFail);
                    break;

                case ListType.BY_BUNDLE_MEMBER_FILTER:
                    // spaceId holds the bundle id from forBundleMembersFiltered. As with the
                    // referred call, the result is unwrapped with getItems.
                    NetworkPresenter.getBundlesMembers(
                        GeneralMembersListFragment.this,
                        spaceId,
                        getPage(),
                        getNumberPerPageForFetch(),
                        memberFilter,
                        data -> onFetchSuccess(data.getItems()),
                        this::onFetchFail);
                    break;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.component_member_list_item, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindPaginatedViewHolder(PaginatedRecyclerViewAdapter.ViewHolder holder, int position)
        {
            ViewHolder holderImpl = (ViewHolder)holder;

            MemberData memberData = (MemberData) mItems.get(position);
            // A valid space loaded from spaceId supplies the row context; otherwise, including
            // when none was found, the current network does.
            OwnableSpace spaceContext = space != null && space.isValid() ? space : NetworkHelper.getCurrentNetwork();

            // Only referred rows show a joined date, formatted from the member's createdAt; other
            // rows get MNString.EMPTY.
            MNString joinedText = listType == ListType.REFERRED
                ? MNString.fromStringRes(R.string.joined_template, TimeKeeper.formatMonthDayYear(memberData.createdAt))
                : MNString.EMPTY;

            // Each bind resets the member, space id and expanded state on the holder's reused
            // model before rendering.
            holderImpl.model.setMember(memberData, spaceContext, joinedText)
                .setSpaceIdContext(spaceId)
                .setExpanded(expandedPosition == position)
                .markDirty();

            // The listener captures this bind's position, so any expand change makes this row the
            // single expanded one. notifyDataSetChanged then rebinds every row. For example, with
            // row 2 expanded, expanding row 5 sets expandedPosition to 5, and row 2 rebinds with
            // setExpanded(false).
            holderImpl.component.setOnExpandedListener(expanded -> {
                    expandedPosition = position;
                    notifyDataSetChanged();
                })
                .renderAndPopulate();
        }

        public class ViewHolder extends PaginatedRecyclerViewAdapter.ViewHolder
        {
            public MemberListComponent component;
            public MemberListModel model;

            public ViewHolder(View itemView)
            {
                super(itemView);

                // Each holder keeps its own model and component for its whole life; binds only
                // update the model.
                model = new MemberListModel();
                component = new MemberListComponent(model);
                component.attachRootView(itemView, getLayoutInflater());

                // The theme is set once per holder at creation, so it relies on space being loaded
                // before the adapter exists.
                if (space != null && space.isValid())
                {
                    model.setThemeContext(space);
                }
            }

            @Override
            public View getContentView()
            {
                return component.getContentLayout();
            }

            @Override
            public View getLoadingView()
            {
                return component.getProgressBar();
            }
        }
    }
    //endregion
}
