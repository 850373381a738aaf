/*
 * Asks whether to post even though the listed members will not be notified. showAppropriateDialog
 * chooses the UI. One member gets a small dialog whose cancel and post-anyway actions go through a
 * ConsumerDispatch for a freshly generated request id. Any other count opens this fragment for a
 * result, with the list as its "members_list" argument. In the fragment, onCreateView reads that
 * list and sets up the title bar and list. The two buttons post false or true under the request
 * id, then go back.
 */
package com.syrino.android.features.content.posts.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks6.RoutedCallbackAction;
import app.dispatch.ConsumerDispatch;
import app.menu.MenuActionRunnable;
import app.payments.actions.DisabledSpaces;
import app.payments.actions.PrimarySpaces;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrino.android.R;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.navigation.DisableSpaceContext;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.data.json.MemberData;
import com.syrino.android.data.models.ActionWithTitle;
import com.syrino.android.extensions.MemberKt;
import com.syrino.android.models.utils.IdFactory;
import com.syrino.android.models.utils.MemberUtil;
import com.syrino.android.presenters.utils.HackUtil;
import com.syrino.android.ui.components.headers.TitleComponent;
import com.syrino.android.ui.components.headers.TitleModel;
import com.syrino.android.ui.dialogs.SmallDialog;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;
import com.syrino.android.ui.views.recycler.MNRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MembersNotMentionedPopup extends MBFragment implements DisableSpaceContext
{
    /**
     * Colour style given to the title model in onCreateView.
     */
    public static final int DEFAULT_STYLE = 0;
    //region Bind Views
    @BindView(R.id.recyclerview) public MNRecyclerView mRecyclerView;
    @BindView(R.id.title_textview) public CustomTextView mTitleText;
    @BindView(R.id.top_bar_layout) public SelfBalancingTitleLayout mTopBarLayout;
    //endregion

    public List<MemberData> members;

    /**
     * Built at field initialisation with this fragment, but only configured and attached in
     * onCreateView.
     */
    public final TitleModel titleModel = TitleModel.createFor(this);
    public final TitleComponent titleComponent = new TitleComponent(titleModel);

    //region Public
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.members_not_mentioned_popup, container, false);
        // Binding has to run first, since every bound view is used below.
        mUnbinder = ButterKnife.bind(this, v);
        // Falls back to an empty list when the argument is absent, so the adapter shows no rows
        // instead of failing on null.
        this.members = getArgumentSafe("members_list", new ArrayList<>());

        titleModel.configureFor(this)
                .setColorStyle(DEFAULT_STYLE)
                .markDirty();
        titleComponent.attachToFragment(this, mTopBarLayout);

        mTitleText.setTextRes(R.string.members_not_notify);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        // The adapter reads this fragment's members field directly, which is why members is
        // assigned above before it is attached.
        MembersAdapter adapter = new MembersAdapter();
        mRecyclerView.setAdapter(adapter);

        return v;
    }

    /**
     * Shows the provided members in a not notify menu.
     * If the list holds a single member, it shows a small dialog instead of the menu.
     *
     * @return requestID to listen to for result from
     */
    public static String showAppropriateDialog(ArrayList<MemberData> members)
    {
        String requestID;
        // Only a list of exactly one uses the small dialog; an empty list also opens the full
        // popup, with no rows.
        if (members.size() == 1)
        {
            requestID = IdFactory.generate(MembersNotMentionedPopup.class);
            // The request id is registered on the current fragment before the dialog is shown, so
            // results dispatched for it have a listener.
            FragmentNavigator.getCurrentFragment().prepareForFragmentResult(requestID);
            ConsumerDispatch consumerDispatch = new ConsumerDispatch(requestID, 1);

            // The title names the single member through the template string. Cancel and post
            // anyway wrap the same dispatch with different codes.
            new SmallDialog.SmallDialogBuilder().withTitle(MNString.fromStringRes(R.string.member_not_notify_template,
                                    MemberUtil.getFullName(members.get(0))))
                    .withGutters(new ActionWithTitle(R.string.cancel, new MenuActionRunnable(consumerDispatch, 0)),
                                 new ActionWithTitle(R.string.post_anyway, new RoutedCallbackAction(consumerDispatch, 2)))
                    .show();
        }
        else
        {
            // The list goes under "members_list", the key onCreateView reads. The id returned by
            // showFragmentForResult is the one callers listen on.
            requestID = FragmentNavigator.showFragmentForResult(HackUtil.attachFragmentArg(new MembersNotMentionedPopup(), "members_list", members));
        }
        return requestID;
    }

    //region Actions
    @OnClick(R.id.left_action_button)
    public void close()
    {
        // A false result means cancel. It is posted under this popup's request id before the back
        // press dismisses it.
        postResult(getRequestID(), false);
        FragmentNavigator.handleBackPressed();

    }

    @OnClick(R.id.right_action_button)
    public void postAnyway()
    {
        // A true result means post anyway, posted before going back, as in close.
        postResult(getRequestID(), true);
        FragmentNavigator.handleBackPressed();
    }
    //endregion

    @Override
    public boolean canScrollUp()
    {
        // -1 checks whether the list can scroll towards its top, and 1 below checks towards its
        // bottom.
        return mRecyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean canScrollDown()
    {
        return mRecyclerView.canScrollVertically(1);
    }

    @Override
    public boolean isPopupNavigation()
    {
        return true;
    }
    //endregion

    @Override
    public OwnableSpace getPrimarySpaceContext()
    {
        // The popup reports an empty primary space from DisabledSpaces instead of one of its own.
        return DisabledSpaces.emptySpace(this);
    }

    /**
     * An inner class, so it reads the enclosing fragment's current members list for count and
     * rows.
     */
    public class MembersAdapter extends RecyclerView.Adapter
    {
        @Override
        public int getItemCount()
        {
            return members.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            return new MemberViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mention_member_not_notify_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
        {
            MemberViewHolder memberViewHolder = (MemberViewHolder) holder;
            MemberData member = members.get(position);

            memberViewHolder.avatarImage.load(member.avatarUrl);
            memberViewHolder.nameText.setText(MemberUtil.getFullName(member));
            // The segment line is the member's attribution title, relative to the primary space of
            // the current non-dialog fragment.
            memberViewHolder.segmentText.setText(MemberKt.getAttributionTitle(member, PrimarySpaces.forFragment(FragmentNavigator.getCurrentFragmentNonDialog())));
        }

        public class MemberViewHolder extends RecyclerView.ViewHolder
        {
            public final CustomTextView nameText;
            public final AsyncCircularImageView avatarImage;
            public final CustomTextView segmentText;

            public MemberViewHolder(View view)
            {
                super(view);
                nameText = view.findViewById(R.id.name_text);
                avatarImage = view.findViewById(R.id.avatar_image);
                segmentText = view.findViewById(R.id.segment_text);
            }
        }
    }
}
