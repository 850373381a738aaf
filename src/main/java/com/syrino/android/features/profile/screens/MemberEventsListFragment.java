/*
 * Shows one person's events as a paged list of event cards, with a text that appears when the list
 * is empty. The create factory stores the person in the fragment arguments, and onCreateView reads
 * it back. onCreateView then sets up the title bar and its more-menu icon, and connects the inner
 * adapter to the recycler view with mEvents as the adapter's item list. The adapter builds each
 * row as a FrameLayout that holds a spinner and a mini event card. It requests further events ten
 * at a time, using the current-instance index of the last loaded event as the cursor. After each
 * successful page it shows or hides the empty text by whether the adapter holds any items.
 */
package com.syrino.android.features.profile.screens;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.billing.MultiConsumer;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNDebouncer;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.app.navigation.CurrentNetworkContext;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.json.EventData;
import com.syrino.android.data.models.Event;
import com.syrino.android.data.models.Person;
import com.syrino.android.extensions.ViewGroupKt;
import com.syrino.android.features.bottomtabs.api.FeedNavigation;
import com.syrino.android.features.content.shared.MiniEventCardComponent;
import com.syrino.android.presenters.utils.HackUtil;
import com.syrino.android.ui.adapters.PaginatedRecyclerViewAdapter;
import com.syrino.android.ui.components.headers.TitleComponent;
import com.syrino.android.ui.components.headers.TitleModel;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;
import com.syrino.android.ui.views.SpinnerView;
import com.syrino.android.ui.views.recycler.MNRecyclerView;

import app.actions3.MemberEventsMoreMenuHandler;
import app.actions3.EventChecklistSelectHandler;

import app.action.LambdaConsumer;

import app.dialogs.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

import app.payments.actions.NetworkSpaces;

@FeedNavigation
public class MemberEventsListFragment extends MBFragment implements CurrentNetworkContext
{
    /**
     * Argument key shared by create, which writes the person, and onCreateView, which reads it
     * back.
     */
    private static final String EXTRA_PERSON = "person";

    /**
     * Holds the empty person until onCreateView replaces it from the arguments; fetchMoreItems
     * sends its id, so fetching relies on onCreateView having run first.
     */
    public Person person         = Person.empty();
    /**
     * Created once with the fragment and kept in a final field, so the same adapter is set on the
     * recycler view each time the view is created.
     */
    public final MemberEventsAdapter eventsAdapter = new MemberEventsAdapter();
    /**
     * List handed to the adapter through setItems in onCreateView.
     */
    public final List<Event>         mEvents = new ArrayList<>();
    public final TitleComponent mTitleComponent;
    public final TitleModel     mTitleModel;

    @BindView(R.id.top_bar_layout)
    public SelfBalancingTitleLayout mTopBarLayout;
    @BindView(R.id.recyclerview)
    public MNRecyclerView mRecyclerView;
    @BindView(R.id.empty_textview)
    public CustomTextView mEmptyListText;

    public MemberEventsListFragment()
    {
        // The model is built here, for this fragment, so the final title component can wrap it;
        // onCreateView later sets its style, title and icon.
        mTitleModel = TitleModel.createFor(this);
        mTitleComponent = new TitleComponent(mTitleModel);
    }

    public static MemberEventsListFragment create(final Person person)
    {
        MemberEventsListFragment fragment = new MemberEventsListFragment();
        // The person travels as a fragment argument and is read back in onCreateView under the
        // same EXTRA_PERSON key.
        HackUtil.attachFragmentArg(fragment, EXTRA_PERSON, person);

        return fragment;
    }

    @Override
    public OwnableSpace getPrimarySpaceContext()
    {
        return NetworkSpaces.currentSpace(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.member_events_list_fragment, container,
                false);
        // Binding must happen before any of the @BindView fields below are used; mUnbinder keeps
        // the handle for releasing them.
        mUnbinder = ButterKnife.bind(this, rootView);

        // Falls back to Person.empty() when the argument is absent, so the title and later fetches
        // always have a person to work with.
        person = getArgumentSafe(EXTRA_PERSON, Person.empty());
        // The title uses the "your events" string for the current user and otherwise fills the
        // template with the person's full name; the more-menu handler goes through
        // MNDebouncer.debouncedConsumer before it is set on the icon.
        mTitleModel.setColorStyle(1)
                   .setTitle(person.isCurrentUser() ? resolveString(R.string.your_events)
                                                    : resolveString(R.string.users_events_template,
                                                                    person.getFullName()))
                   .setPrimaryRightIcon(R.drawable.more_24,
                                        new MNDebouncer().debouncedConsumer(
                                                new MemberEventsMoreMenuHandler(this)));
        mTitleComponent.attachToFragment(this, mTopBarLayout);
        // Gives the adapter its item list before the adapter is set on the recycler view.
        eventsAdapter.setItems(mEvents);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        mRecyclerView.setAdapter(eventsAdapter);
        // The empty text starts removed and is only decided in onFetchSuccess, so it is not shown
        // before the first page has been answered.
        ViewHelper.removeViews(mEmptyListText);

        return rootView;
    }

    /**
     * Builds its views in code inside the FrameLayout that onCreateViewHolder passes in;
     * getLoadingView and getContentView hand the spinner and the card to the paginated base
     * adapter.
     */
    public static class EventCardViewHolder extends PaginatedRecyclerViewAdapter.ViewHolder
    {
        public final MiniEventCardComponent mEventCard;
        public final SpinnerView mSpinner;

        public EventCardViewHolder(@NonNull ViewGroup parent)
        {
            super(parent);

            mSpinner = new SpinnerView(parent.getContext()).setColor(0).setSize(48);
            // The card starts with an event wrapping blank EventData; onBindPaginatedViewHolder
            // sets the real event on its model at bind time.
            mEventCard = MiniEventCardComponent.create(
                    new Event(new EventData()));
            mEventCard.createView(ViewGroupKt.getInflater(parent), parent);
            // The spinner is added before the card, and its layout params are cast to
            // FrameLayout.LayoutParams to center it, which works only because onCreateViewHolder
            // always passes a FrameLayout.
            parent.addView(mSpinner);
            parent.addView(mEventCard.getRootView());
            ((FrameLayout.LayoutParams) mSpinner.getLayoutParams()).gravity = Gravity.CENTER;
        }

        @Override
        public View getLoadingView()
        {
            return mSpinner;
        }

        @Override
        public View getContentView()
        {
            return mEventCard.getRootView();
        }
    }

    /**
     * Declared as an inner class so it can read person, eventsAdapter and mEmptyListText from the
     * enclosing fragment.
     */
    public class MemberEventsAdapter extends PaginatedRecyclerViewAdapter
    {
        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            // Each row gets its own full-width, content-height FrameLayout, which the holder's
            // spinner layout cast depends on.
            FrameLayout frameLayout = new FrameLayout(parent.getContext());
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                     ViewGroup.LayoutParams.WRAP_CONTENT));
            return new EventCardViewHolder(frameLayout);
        }

        @Override
        public void onBindPaginatedViewHolder(ViewHolder holder, int position)
        {
            EventCardViewHolder eventHolder = (EventCardViewHolder) holder;
            // The base class stores untyped items; this cast assumes that only Event objects are
            // ever added, which the cursor in fetchMoreItems also assumes.
            final Event event = (Event) mItems.get(position);
            // A new click handler is built on every bind, so a recycled card opens the event that
            // is currently bound rather than the event from its previous row; markDirty follows
            // the model changes.
            eventHolder.mEventCard
                       .withHorizontalMarginsRes(R.dimen.pixel_16dp)
                       .withVerticalMarginRes(R.dimen.pixel_4dp)
                       .getModel()
                       .setEvent(event)
                       .setOnClickHandler(new MNDebouncer().debouncedConsumer(new EventChecklistSelectHandler(
                               event)))
                       .markDirty();
        }

        @Override
        public void fetchMoreItems()
        {
            // The cursor is null for the first request and otherwise the current-instance index of
            // the last loaded event. For example, if the last of ten loaded events has instance
            // index 37, the next request sends 37 with a count of 10.
            NetworkPresenter.getMemberEventInstances(MemberEventsListFragment.this,
                                                     NetworkHelper.getCurrentNetwork().getId(),
                                                     person.getId(),
                                                     mItems.size() > 0
                                                             ? ((Event) HackUtil.last(mItems)).getCurrentInstance().index
                                                             : null,
                                                     getNumberPerPageForFetch(),
                                                     new MultiConsumer(this, 12),
                                                     new LambdaConsumer(this, 14));
        }

        @Override
        public int getNumberPerPageForFetch()
        {
            // Page size that fetchMoreItems sends as the number of events to fetch.
            return 10;
        }

        @Override
        public void onFetchSuccess(List items)
        {
            // The base class takes the new items first, so the empty check below sees the list
            // after this page was added.
            super.onFetchSuccess(items);
            ViewHelper.toggleViews(eventsAdapter.getItems().isEmpty(), mEmptyListText);
        }
    }
}
