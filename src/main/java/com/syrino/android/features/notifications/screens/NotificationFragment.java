/*
 * Shows the user's notifications, held by NotificationManager, as a list of preview cards. The
 * screen also has a title bar, pull to refresh, an empty text, a spinner and a mark-all-as-read
 * toast. Creating the view builds the title bar, wires the listeners and calls
 * onUpdateFragmentView, which starts fetchNotifications. Both the success and the error callback
 * of that fetch run updateView, which hides the spinner, stops refreshing and updates the toast,
 * the empty text and the adapter. The adapter keeps no list of its own and reads count and rows
 * from NotificationManager on every call, so notifyDataSetChanged after a fetch is what shows new
 * data.
 */
package com.syrino.android.features.notifications.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.app.navigation.CurrentNetworkContext;
import com.syrino.android.app.time.TimeKeeper;
import com.syrino.android.data.json.NotificationData;
import com.syrino.android.data.models.User;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.features.content.shared.ItemPreviewCardComponent;
import com.syrino.android.features.content.shared.ItemPreviewCardModel;
import com.syrino.android.features.drawer.constants.ShowDrawerButton;
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel;
import com.syrino.android.features.notifications.NotificationManager;
import com.syrino.android.ui.components.headers.TitleComponent;
import com.syrino.android.ui.components.headers.TitleModel;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.decorations.SpaceDecoration;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;
import com.syrino.android.ui.views.StickyToastView;
import com.syrino.android.ui.views.recycler.MNRecyclerView;

import app.payments.actions.ActionRunnable;
import app.payments.actions.NetworkSpaces;

@ShowDrawerButton
public class NotificationFragment extends MBFragment implements CurrentNetworkContext
{

    //region Views
    @BindView(R.id.top_bar_layout)         public SelfBalancingTitleLayout  mTopBarLayout;
    @BindView(R.id.swipe_refresh_layout)   public SwipeRefreshLayout        mSwipeRefreshLayout;
    @BindView(R.id.recyclerview)           public MNRecyclerView                  mRecyclerView;
    @BindView(R.id.empty_textview)         public CustomTextView            mEmptyTextView;
    @BindView(R.id.mark_as_read_toast)     public StickyToastView           mMarkAllAsReadToast;
    @BindView(R.id.notification_loading_spinner) public ProgressBar         mSpinner;
    //endregion

    public static final int NO_FLAGS = 0;

    /**
     * Assigned in onCreateView before the first fetch starts. updateView still checks it for null
     * before notifying it.
     */
    public RecyclerViewAdapter          adapter;
    /**
     * Copied from NotificationManager in each updateView. The scroll listener moves the toast only
     * while this is true.
     */
    public boolean                      hasUnreadNotifications;
    /**
     * Tracks whether the toast sits at its resting position. It starts true and flips with each
     * animation, so a run of scroll events starts at most one animation per direction.
     */
    public boolean                      markAsReadBadgeShown = true;
    /**
     * Passes the clicked card component to NotificationManager. onBindViewHolder set that card's
     * model data tag to its NotificationData.
     */
    public MNConsumer<ItemPreviewCardComponent> itemClickListener =
            component -> NotificationManager.handleNotificationClick(component);

    public static NotificationFragment create()
    {
        return new NotificationFragment();
    }

    //region Lifecycle
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.notification_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        // Tapping the title smooth-scrolls to the top. The left icon opens the drawer only when a
        // drawer view model exists, and the right icon opens notification settings.
        BaseComponent<TitleComponent, TitleModel> titleComponent = new TitleComponent(TitleModel.createFor(this)
                                     .setTitle(R.string.notifications,
                                               title -> mRecyclerView.smoothScrollToPosition(0))
                                     .setColorStyle(1)
                                     .setPrimaryLeftIcon(R.drawable.menu_show_24, button -> {
                                         NavigationDrawerViewModel navModel = getNavigationDrawerViewModel();
                                         if (navModel != null) {
                                             navModel.openDrawer();
                                         }
                                     })
                                     .setPrimaryRightIcon(R.drawable.settings_24,
                                                          button -> NotificationManager.showNotificationSettings()));
        titleComponent.attachRootView(mTopBarLayout, inflater);
        titleComponent.renderAndPopulate();

        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        // A list fetched elsewhere (a push, a realtime notification) is shown as it arrives
        addBroadcastObserver("event:data:notification", bundle -> new ActionRunnable(this, 11).run());

        adapter = new RecyclerViewAdapter();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        mRecyclerView.addItemDecoration(new SpaceDecoration(R.dimen.pixel_3dp, true));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                // Scrolls of 15 pixels or less in either direction are ignored. For example, dy 20
                // hides the toast once, and a later dy 30 does nothing until a dy below -15 shows
                // it again.
                if(hasUnreadNotifications)
                {
                    if(dy > 15 && markAsReadBadgeShown)
                    {
                        markAsReadBadgeShown = false;
                        hideMarkAsReadBadge();
                    }
                    else if(dy < -15 && !markAsReadBadgeShown)
                    {
                        markAsReadBadgeShown = true;
                        showMarkAsReadBadge();
                    }
                }
            }
        });

        ColorPainter.paintLoadingProgressBar(mSpinner, R.color.grey_7);
        mMarkAllAsReadToast.setTitle(R.string.mark_all_as_read);

        // The refresh result is not used here, since both callbacks are empty.
        User.current()
            .refresh(this, () -> {
                // do nothing
            }, error -> {
                // do nothing
            });

        // Starts the first fetch as part of creating the view, passing a null intent.
        onUpdateFragmentView(null);

        return view;
    }

    @Override
    public void onUpdateFragmentView(Intent intent)
    {
        super.onUpdateFragmentView(intent);

        // Every update of the fragment view fetches again, and updateView then redraws from
        // NotificationManager's data.
        fetchNotifications();
    }
    //endregion

    //region Overrides
    @Override
    public OwnableSpace getPrimarySpaceContext()
    {
        return NetworkSpaces.currentSpace(this);
    }

    public void updateView()
    {
        // Fetch and mark-all callbacks can arrive after the view is gone, and unbind sets the
        // bound fields to null. This check keeps those null fields from being used.
        if (!this.isViewAvailable()) { return; }

        ViewHelper.removeViews(mSpinner);
        mSwipeRefreshLayout.setRefreshing(false);

        hasUnreadNotifications = NotificationManager.hasUnreadNotifications();
        // The toast is shown only while unread notifications exist, so a successful mark-all hides
        // it.
        ViewHelper.toggleViews(hasUnreadNotifications, mMarkAllAsReadToast);

        // The adapter is notified only when notifications exist. With none, the empty text is
        // shown and the list is left as it is.
        if(NotificationManager.hasNotifications())
        {
            ViewHelper.removeViews(mEmptyTextView);

            if(adapter != null)
            {
                adapter.notifyDataSetChanged();
            }
        }
        else
        {
            ViewHelper.showViews(mEmptyTextView);
        }
    }
    //endregion

    //region Handlers
    @OnClick(R.id.mark_as_read_toast)
    public void markAllAsRead()
    {
        // The loading dialog is hidden on both outcomes, but only success runs updateView. After a
        // failure the toast and rows stay as they were.
        LoadingDialog.showDark();
        NotificationManager.markAllAsRead(this,
        () -> {
            LoadingDialog.hide();
            updateView();
        },
        error -> {
            LoadingDialog.hide();
        });
    }
    //endregion

    //region Listeners
    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener()
    {
        @Override
        public void onRefresh()
        {
            fetchNotifications();
        }
    };
    //endregion

    //region Helpers
    public final void fetchNotifications()
    {
        // The empty text is hidden while the spinner shows, so the two never appear together.
        // updateView decides again once the fetch returns, whether it succeeded or failed.
        ViewHelper.showViews(mSpinner);
        ViewHelper.removeViews(mEmptyTextView);
        NotificationManager.fetch(this,
                                  () -> {
                                      updateView();
                                  },
                                  error -> {
                                      updateView();
                                  });
    }

    public void showMarkAsReadBadge()
    {
        // Moves the toast back to its layout position, slowing down as it arrives.
        mMarkAllAsReadToast.animate()
                           .translationY(0)
                           .setInterpolator(new DecelerateInterpolator(2.0f))
                           .start();
    }

    public void hideMarkAsReadBadge()
    {
        // The cast requires the toast's parent to use RelativeLayout parameters. The toast moves
        // down by its own height plus its bottom margin; for example, a 48 px toast with a 16 px
        // margin moves 64 px.
        int margin = ((RelativeLayout.LayoutParams) mMarkAllAsReadToast.getLayoutParams()).bottomMargin;

        mMarkAllAsReadToast.animate()
                           .translationY(mMarkAllAsReadToast.getHeight() + margin)
                           .setInterpolator(new AccelerateInterpolator(2.0f))
                           .start();
    }
    //endregion

    //region Recycler View Adapter
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>
    {
        @Override
        public int getItemCount()
        {
            // Read live from NotificationManager, so this count and the rows fetched in
            // onBindViewHolder must come from the same state for positions to stay in range.
            return NotificationManager.notificationsCount();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position)
        {
            NotificationData data = NotificationManager.getNotifications().get(position);
            // A relative time built from lastActivityAt becomes the card's info text.
            String relativeTime = TimeKeeper.getInstance().getRelativeDeltaString(data.lastActivityAt);

            ItemPreviewCardModel model = holder.previewModel;
            model.setImageUrl(data.avatarUrl)
                 .setContentHtmlText(data.text)
                 .setInfoText(relativeTime)
                 .setShowIndicator(!data.isRead)
                 .setDataTag(data)
                 .markDirty();

            // Read and unread rows get different card styles, and only unread rows show the
            // indicator. The click listener is set again on every bind because holders are reused
            // across rows.
            holder.previewComponent.setStyle(data.isRead ? 3 : 2)
                                   .setOnClickListener(itemClickListener)
                                   .renderAndPopulate();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.component_item_preview_card,
                                               parent,
                                               false);

            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            public final View rootView;
            public final ItemPreviewCardModel previewModel;
            public final ItemPreviewCardComponent previewComponent;

            public ViewHolder(View itemView)
            {
                super(itemView);

                // Each holder owns one model and component pair, and binds only update the model
                // before rendering.
                previewModel = new ItemPreviewCardModel();
                previewComponent = new ItemPreviewCardComponent(previewModel);

                rootView = itemView;
                // The component is attached to itemView, the same view stored in rootView.
                previewComponent.attachRootView(this.itemView, getLayoutInflater());
            }
        }
    }
    //endregion
}
