/*
 * Screen shown when course content is locked. newInstance passes the space as a serialized
 * argument, and onCreateView restores it. onSetupComponents builds a header from the space's
 * image, avatar and privacy badge, with a title naming the lesson word and the space. The body
 * message depends on whether the course overview has any progress, and a button opens the table of
 * contents.
 */
package com.syrino.android.features.course.screens;

import app.dispatch.ConsumerDispatch;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.syrino.android.R;
import com.syrino.android.app.models.spaces.api.FlexSpace;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.app.models.spaces.features.api.Course;
import com.syrino.android.app.navigation.DisableSpaceContext;
import com.syrino.android.data.json.SiloData;
import com.syrino.android.features.course.CourseHelper;
import com.syrino.android.models.view.BadgeModel;
import com.syrino.android.ui.components.DividerComponent;
import com.syrino.android.ui.components.LegacyButtonComponent;
import com.syrino.android.ui.components.LegacyButtonModel;
import com.syrino.android.ui.components.TextComponent;
import com.syrino.android.ui.components.TextModel;
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent;
import com.syrino.android.ui.components.headers.DynamicTitleHeaderModel;
import com.syrino.android.ui.dialogs.FullScreenContainerDialog;
import com.syrino.android.ui.fragments.component.DynamicComponentFragment;

import app.payments.actions.DisabledSpaces;

public class LockedContentFragment extends DynamicComponentFragment implements DisableSpaceContext
{
    public static final String ARGUMENT_SPACE_INFO = "space_info";
    public FlexSpace space;

    /**
     * Stores the space in the arguments under ARGUMENT_SPACE_INFO.
     */
    public static LockedContentFragment newInstance(FlexSpace space)
    {
        LockedContentFragment fragment = new LockedContentFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(ARGUMENT_SPACE_INFO, space);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // space is assigned only when the argument is present. onSetupComponents dereferences it,
        // so the screen needs a space created through newInstance.
        if (getArguments() != null && getArguments().containsKey(ARGUMENT_SPACE_INFO))
        {
            this.space = (FlexSpace) getArguments().getSerializable(ARGUMENT_SPACE_INFO);
        }

        View view = super.onCreateView(inflater, container, savedInstanceState);

        setBackgroundColorRes(R.color.white);

        // In popup navigation, removes the title of the visible full-screen container; this screen
        // supplies its own header.
        if (isPopupNavigation() && FullScreenContainerDialog.isShowing())
        {
            FullScreenContainerDialog.getInstance().removeTitleComponent();
        }

        return view;
    }

    @Override
    public void onSetupComponents()
    {
        //region Set Title of header

        DynamicTitleHeaderModel model = DynamicTitleHeaderModel.newInstance(this)
                .setTitle(resolveString(R.string.locked_lesson_title_template, CourseHelper.getLessonSiloName(space.getId(), SiloData.SiloPart.SINGULAR), space.getName()))
                .setThemeContext(space)
                .setImageUrl(getViewContext(), space.getHeaderImageUrl())
                .showPlayIcon(space.hasHeaderVideo())
                .setAvatarUrl(space.getLightAvatarUrl())
                .setBottomBadge(BadgeModel.createPrivacyBadge(space, 0));

        DynamicTitleHeaderComponent header = new DynamicTitleHeaderComponent(model);

        // The image gets a click handler only when the play icon is shown, which follows
        // space.hasHeaderVideo(). The tap is passed to a ConsumerDispatch built for this fragment.
        if (model.hasPlayIcon())
        {
            header.setImageClickListener(clicked -> new ConsumerDispatch(this, 2).accept(clicked));
        }

        setSpecialHeaderComponent(header);

        //endregion

        //region Set Locked Body Content

        Course course = space.getCourseFeature();
        String title;

        // Always resolved, but used only when the overview has progress.
        String lastLeftOffText = resolveString(R.string.last_left_off_template, course.getCurrentPostTitle(), course.getName());
        // Progress is read for the course overview id. A value of 0 shows the not-started message
        // naming the course and the lesson word; any other value shows where the user last left
        // off.
        if (course.getProgress(course.getOverviewId()) == 0)
        {
            title = resolveString(R.string.havent_started_locked_template, course.getName(), CourseHelper.getLessonSiloName(space.getId(), SiloData.SiloPart.SINGULAR));
        }
        else
        {
            title = lastLeftOffText;
        }

        TextModel textModel = new TextModel().setText(title);
        TextComponent textComponent = new TextComponent(textModel).setStyle(3211520);
        addBodyComponent(textComponent);

        addBodyComponent(DividerComponent.spaceDivider20dp());

        // The button names the space's word for course content and follows the space's theme.
        LegacyButtonModel buttonModel = new LegacyButtonModel()
                .setTitle(resolveString(R.string.go_to_table_of_contents_template, CourseHelper.getCourseContentSiloName(space.getId(), SiloData.SiloPart.SINGULAR)))
                .setThemeContext(space);

        LegacyButtonComponent buttonComponent = new LegacyButtonComponent(buttonModel)
            .setStyle(105)
            .setOnClickListener(component -> openTableOfContentScreen());
        addBodyComponent(buttonComponent);

        // Sets 20dp on the first two body margins and leaves the other two null.
        withBodyMarginsRes(R.dimen.pixel_20dp, R.dimen.pixel_20dp, null, null);

        //endregion
    }

    @Override
    public OwnableSpace getPrimarySpaceContext()
    {
        return DisabledSpaces.emptySpace(this);
    }

    @Override
    public boolean isPopupNavigation()
    {
        return true;
    }

    /** The button's target: the table of contents of this course. */
    public void openTableOfContentScreen()
    {
        // Opens the table of contents for this space, reached from the body button.
        TableOfContentsFragment.createForSpace(space).show();
    }
}
