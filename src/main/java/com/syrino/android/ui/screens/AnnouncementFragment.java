/*
 * Shows one announcement as a popup screen whose list always holds a single message row.
 * newInstance stores the announcement as the fragment argument "announcement". onCreateView reads
 * it back, inflates and binds the layout, sets up the RecyclerView, and configures the title bar.
 * When the announcement carries post data, the title changes and a parallax header showing the
 * post title is added as an item decoration. The inner adapter renders the message text, creator
 * avatar and creation date straight from the announcement field.
 */
package com.syrino.android.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrino.android.R;
import app.actions3.LinkOrProfileConsumer;
import app.listeners2.ActionClickListener;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.app.navigation.DisableSpaceContext;
import app.payments.actions.DisabledSpaces;
import com.syrino.android.app.time.DateTimeFormat;
import com.syrino.android.app.time.TimeKeeper;
import com.syrino.android.data.json.AnnouncementData;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.presenters.utils.HackUtil;
import com.syrino.android.ui.adapters.holders.MNViewHolder;
import com.syrino.android.ui.components.headers.TitleComponent;
import com.syrino.android.ui.components.headers.TitleModel;
import com.syrino.android.ui.decorations.HeaderDecoration;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.AsyncRoundedImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;
import com.syrino.android.ui.views.recycler.MNRecyclerView;

public class AnnouncementFragment extends MBFragment implements DisableSpaceContext {

    /**
     * Both views stay null until ButterKnife binds them in onCreateView, so canScrollUp and
     * canScrollDown throw NullPointerException if called before the view exists.
     */
    @BindView(R.id.top_bar_layout)  public SelfBalancingTitleLayout mTopBarLayout;
    @BindView(R.id.recyclerview)                      public MNRecyclerView mRecyclerView;

    /**
     * titleComponent wraps this same model, so the configuration and title set in onCreateView
     * reach the component attached at the end of that method.
     */
    public final TitleModel      titleModel     = TitleModel.createFor(this);
    public final TitleComponent titleComponent = new TitleComponent(titleModel);

    /**
     * Filled from the fragment arguments in onCreateView, and read by the adapter each time the
     * row binds.
     */
    public AnnouncementData announcement;

    /**
     * Returned by the getView override below, which is null until onCreateView has run.
     */
    public View rootView;

    @Override
    public boolean canScrollDown() {return mRecyclerView.canScrollVertically(1);}

    @Override
    public boolean canScrollUp() {return mRecyclerView.canScrollVertically(-1);}

    @Override
    public View getView() {return this.rootView;}

    /**
     * The argument key must match the one read in onCreateView.
     */
    public static AnnouncementFragment newInstance(AnnouncementData announcement) {
        AnnouncementFragment fragment = new AnnouncementFragment();

        HackUtil.attachFragmentArg(fragment, "announcement", announcement);

        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() is null unless arguments were attached, as newInstance does. Without
        // them, or if the stored value is not an AnnouncementData, this line throws.
        announcement = (AnnouncementData) getArguments().getSerializable("announcement");
        rootView = inflater.inflate(R.layout.announcement_fragment, container, false);
        // Binding must come before the first use of mRecyclerView on the next lines.
        mUnbinder = ButterKnife.bind(this, rootView);

        //Create the adapter
        RecyclerViewAdapter mAdapter = new RecyclerViewAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mRecyclerView.getContext());

        //Setup the recyclerview with the adapter and layout manager
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        titleModel.configureFor(this)
                  .setCornerStyle(1)
                  .setColorStyle(1)
                  .markDirty();

        // Without post data the screen uses the message_host title and adds no header. Otherwise
        // it uses the message_event title and shows the post title above the row.
        if (announcement.postData.isEmpty()) {
            titleModel.setTitle(R.string.message_host);
        } else {
            titleModel.setTitle(R.string.message_event);
            HeaderDecoration headerDecoration = HeaderDecoration.with(mRecyclerView)
                                                                .inflate(R.layout.list_title_header)
                                                                .setTopMargin(resolveDimen(R.dimen.pixel_2dp))
                                                                .setBottomMargin(resolveDimen(R.dimen.pixel_5dp))
                                                                .parallax(0.6f)
                                                                .build();

            // The header view is inflated by the builder, so its title text is set here before the
            // decoration is added to the list.
            CustomTextView title = headerDecoration.getView().findViewById(R.id.title_textview);
            title.setTextAsHtml(announcement.postData.title);

            mRecyclerView.addItemDecoration(headerDecoration);
        }

        // Attached after the model is configured and titled, so the component starts from the
        // final title state.
        titleComponent.attachToFragment(this, mTopBarLayout);

        return rootView;
    }

    @Override
    public boolean isPopupNavigation() {
        return true;
    }

    @Override
    public OwnableSpace getPrimarySpaceContext() {
        // Reports an empty disabled space instead of a real one as this screen's space context.
        return DisabledSpaces.emptySpace(this);
    }

    /**
     * An inner class, so it reads the fragment's announcement field directly and needs no data of
     * its own.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter <RecyclerViewAdapter.ViewHolder> {

        /** The screen the list belongs to (its row clicks open profiles from it). */
        public final AnnouncementFragment fragment = AnnouncementFragment.this;

        /**
         * Holds the views of one message row; view keeps the row's root.
         */
        public class ViewHolder extends MNViewHolder {
            public final View view;

            @BindView(R.id.message_layout)
            public View messageLayout;

            @BindView(R.id.loading_layout)
            public View loadingLayout;

            @BindView(R.id.avatar_imageview)
            public AsyncCircularImageView avatarImageView;

            @BindView(R.id.date_text_view)
            public CustomTextView dateTextView;

            @BindView(R.id.text_view)
            public CustomTextView textView;

            @BindView(R.id.image_view)
            public AsyncRoundedImageView imageView;

            public ViewHolder(View view) {
                super(view);
                this.view = view;
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Every view's visibility is set on each bind, so a reused holder never keeps the
            // loading or image state of an earlier row.
            ViewHelper.showViews(holder.messageLayout);
            ViewHelper.removeViews(holder.loadingLayout);

            //Set text
            ViewHelper.showViews(holder.textView);
            // The announcement is shown as text only, so the image slot is removed.
            ViewHelper.removeViews(holder.imageView);

            holder.textView.setTextAsHtml(announcement.text);
            // Links inside the HTML text are handed to the shared LinkOrProfileConsumer instance.
            holder.textView.setOnLinkClickedListener(LinkOrProfileConsumer.linkInstance);
            ColorPainter.paintBackground(holder.textView, R.color.grey_3);

            ViewHelper.showViews(holder.avatarImageView);

            holder.avatarImageView.load(announcement.creator.avatarUrl, R.color.grey_5);
            holder.avatarImageView.setOnClickListener(new ActionClickListener(this, 5));

            //Set the date
            ViewHelper.showViews(holder.dateTextView);

            // createdAt is parsed as an ISO 8601 timestamp, formatted as a localized week, month
            // and day, and upper-cased.
            holder.dateTextView
                    .setText(TimeKeeper .formatISO8601(DateTimeFormat.LOCALIZED_WEEK_MONTH_DAY, announcement.createdAt).toUpperCase());

        }

        @Override
        public int getItemCount() {
            // Fixed at one, because the whole announcement is a single message row.
            return 1;
        }
    }

}
