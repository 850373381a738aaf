/*
 * Lets the user search segments and pick one for the current user. Typing restarts the search:
 * onTextChanged raises a generation counter, clears the list and calls fetchSegments, whose
 * callbacks append pages of up to 100 results and ignore answers from an older generation. The
 * adapter shows a trailing loading row while more pages may exist, and drawing that row asks for
 * the next page. Tapping a row sets the segment on the current user and calls save, which either
 * just goes back or first commits the user to the server.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.syrino.android.R;
import com.syrino.android.app.analytics.Analytics;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.json.space.SegmentData;
import com.syrino.android.data.models.User;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.ui.components.headers.TitleComponent;
import com.syrino.android.ui.components.headers.TitleModel;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.views.CustomEditText;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchSegmentFragment extends PromptFragment
{
    public static final int INITIAL_PAGE = 0;
    @BindView(R.id.segment_list)                   public ListView mListView;
    @BindView(R.id.segment_edit)                   public CustomEditText mEditText;
    @BindView(R.id.top_bar_layout)                 public SelfBalancingTitleLayout mTopBarLayout;
    @BindView(R.id.search_icon)                    public ImageView mSearchIcon;


    @Override
    public boolean canScrollDown() { return mListView.canScrollVertically(1); }

    @Override
    public boolean canScrollUp() { return mListView.canScrollVertically(-1); }

    /**
     * Created in onCreateView; fetch callbacks call notifyDataSetChanged on it, so no fetch may
     * start before the view exists.
     */
    public SegmentAdapter mAdapter;
    public List<SegmentData> mSegments = new ArrayList<>();

    /**
     * Blocks a second commit while one is in flight; both commit callbacks clear it.
     */
    public boolean mIsSaving = false;
    /**
     * Page of the latest request. A new search sets it to 1, the loading row raises it before each
     * later fetch, and a failed fetch lowers it again.
     */
    public int mPage = 0;
    /**
     * True while the last page received was full, which keeps the extra loading row in the
     * adapter.
     */
    public boolean mHasMore = true;
    /**
     * Set when a request starts, so redrawing the loading row does not fire a duplicate request
     * while one is running.
     */
    public boolean mIsLoading = false;
    /**
     * Raised on every new search, so responses to requests made for an earlier search are dropped.
     */
    private int mSearchGeneration = 0;
    public final TitleModel mTitleModel;
    public final TitleComponent mTitleComponent;

    /**
     * Only builds the title model and component; onCreateView configures the model and attaches
     * the component to the top bar.
     */
    public SearchSegmentFragment()
    {
        mTitleModel = TitleModel.createFor(this);
        mTitleComponent = new TitleComponent(mTitleModel);
    }


    // --- Page Population ---

    public final void fetchSegments(String searchText)
    {
        mIsLoading = true;
        // Captured now and compared in both callbacks; if the text changed in the meantime, the
        // counter has moved on and this answer is ignored.
        final int generation = mSearchGeneration;
        NetworkPresenter.getSegments(this, mPage, 100, searchText,
                segments -> {
                    if (generation != mSearchGeneration) {
                        return;
                    }
                    // A full page means more results may follow
                    mHasMore = segments.size() == 100;

                    mSegments.addAll(segments);

                    mAdapter.notifyDataSetChanged();

                    mIsLoading = false;
                },
                error -> {
                    if (generation != mSearchGeneration) {
                        return;
                    }
                    mIsLoading = false;
                    // Lowers the page so the loading row's next increment asks for the same page
                    // again; after a failed first page, 1 becomes 0 and the retry asks for 1.
                    mPage--;
                });
    }

    // --- Life Cycle ---

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.search_segment_fragment, container, false);
        // Binds the annotated views and the text listener; mUnbinder keeps the result for later
        // unbinding.
        mUnbinder = ButterKnife.bind(this, view);

        mAdapter = new SegmentAdapter();
        mListView.setAdapter(mAdapter);

        ColorPainter.paint(mSearchIcon, R.color.grey_4);

        mTitleModel.configureFor(this)
                .setColorStyle(1)
                .setTitle(R.string.choose_segment_template, titleModel -> FragmentNavigator.handleBackPressed())
                .setPrimaryRightTextButton(R.string.done, titleModel -> save())
                .markDirty();

        mTitleComponent.attachToFragment(this, mTopBarLayout);

        Analytics.sendGAScreen("Segment Picker");

        return view;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Hides the soft keyboard the search field may have opened once the screen stops.
        AppUtil.hideKeyboard();
    }

    // --- Click Listeners ---

    @OnTextChanged(value = R.id.segment_edit,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged(Editable s)
    {
        // Invalidates any request still running for the previous text before the state is reset.
        mSearchGeneration++;
        mPage = 1;
        mSegments.clear();
        // Setting the same adapter again makes the list redraw from the now empty data.
        mListView.setAdapter(mAdapter);
        // Asks for page 1 directly; later pages are requested by the loading row in getView.
        fetchSegments(mEditText.getTrimmedText());
    }

    public final void save()
    {
        // When the change is not saved on the server, picking a segment just closes the screen.
        if (mSaveOnServer == false) {
            FragmentNavigator.handleBackPressed();
        } else {
            if (mIsSaving) {
                return;
            }

            mIsSaving = true;

            LoadingDialog.showDark();

            User.current().commitChanges(this, () -> {
                LoadingDialog.hide();
                FragmentNavigator.handleBackPressed();
                mIsSaving = false;
            }, error -> {
                LoadingDialog.hide();
                // On failure the screen stays open and the guard is cleared, so the user can try
                // again.
                mIsSaving = false;
            });
        }
    }

    // --- Extended Methods ---

    @Override
    public boolean isPopupNavigation()
    {
        return true;
    }

    // --- Nested Classes ---

    public class SegmentAdapter extends BaseAdapter
    {
        /** The list this adapter fills. */
        public SearchSegmentFragment getFragment()
        {
            return SearchSegmentFragment.this;
        }

        @Override
        public int getCount()
        {
            // An extra trailing row shows the loading indicator while more pages may follow
            return mHasMore ? mSegments.size() + 1 : mSegments.size();
        }

        @Override
        public Object getItem(int i)
        {
            return mSegments.get(i);
        }

        @Override
        public long getItemId(int i)
        {
            return 0L;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup)
        {
            LayoutInflater inflater = AppUtil.getInflater();

            // The last row is the loading row only while mHasMore holds; drawing it requests the
            // next page unless a request is already running.
            if (mHasMore && i == getCount() - 1) {
                view = inflater.inflate(R.layout.simple_list_item_loading, viewGroup, false);
                if (!mIsLoading) {
                    mPage++;
                    fetchSegments(mEditText.getTrimmedText());
                }
                // A null tag stops this view from being reused as a segment row, because the check
                // below then inflates a fresh item view.
                view.setTag(null);
                return view;
            }

            ViewHolder holder;
            if (view == null || view.getTag() == null) {
                view = inflater.inflate(R.layout.simple_list_item, viewGroup, false);
                holder = new ViewHolder();
                holder.titleView = (CustomTextView) view.findViewById(R.id.item_title);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            SegmentData segment = mSegments.get(i);

            holder.titleView.setText(segment.title);

            // Kept in the holder because the click listener reads the tapped view's tag, so a
            // recycled view reports the segment it currently shows.
            holder.segment = segment;

            view.setOnClickListener(v -> {
                ViewHolder clickedHolder = (ViewHolder) v.getTag();
                User.current().setSegment(clickedHolder.segment);
                save();
            });

            return view;
        }

        public class ViewHolder
        {
            public SegmentData segment;
            public CustomTextView titleView;
        }
    }
}
