/*
 * Detail screen for a course overview or course section card. create stores the card and an
 * autoscroll flag in the arguments, and onCreateView reads them back and resolves the owning
 * space. onSetupComponents binds the models, builds the header, attribution, title and HTML body,
 * and adds a child-list placeholder for sections and a footer for members. For members it first
 * marks the post as viewed, then calls loadContent. loadContent refreshes the card, which rebinds
 * through bindContent, rebuilds or rebinds the child preview cards, and attaches the navigation
 * card once. A completed-video fragment result runs loadContent again, and resuming the screen
 * refreshes the space.
 */
package com.syrino.android.features.course.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNDebouncer;
import com.syrino.android.app.models.spaces.api.FlexSpace;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.app.navigation.DisableSpaceContext;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.json.CourseContentTinyData;
import com.syrino.android.data.json.SiloData;
import com.syrino.android.data.models.User;
import com.syrino.android.data.models.VideoStatus;
import com.syrino.android.features.content.shared.AttributionComponent;
import com.syrino.android.features.content.shared.AttributionModel;
import com.syrino.android.features.course.CourseHelper;
import com.syrino.android.features.detail.components.PostNavigationCardComponent;
import com.syrino.android.features.detail.components.PostNavigationCardModel;
import com.syrino.android.features.detail.components.PostPreviewCardComponent;
import com.syrino.android.features.detail.components.PostPreviewCardModel;
import com.syrino.android.features.feed.cards.post.course.CourseItemCard;
import com.syrino.android.presenters.utils.RxUtil;
import com.syrino.android.ui.components.ContainerComponent;
import com.syrino.android.ui.components.DividerComponent;
import com.syrino.android.ui.components.HtmlComponent;
import com.syrino.android.ui.components.HtmlModel;
import com.syrino.android.ui.components.PlaceholderComponent;
import com.syrino.android.ui.components.TextComponent;
import com.syrino.android.ui.components.TextModel;
import com.syrino.android.ui.components.headers.TitleComponent;
import com.syrino.android.ui.components.headers.TitleModel;
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.fragments.component.FullComponentFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import callbacks.MoreMenuClickHandler;

import org.apache.commons.lang3.StringUtils;

import app.dialogs.FlexSpaceHelper;

import app.payments.actions.DisabledSpaces;

public class CourseContentFragment extends FullComponentFragment implements DisableSpaceContext
{
    public static final int DEFAULT_FLAG = 0;
    /**
     * Argument keys that create and onCreateView use to pass the card and the autoscroll flag.
     */
    private static String ARGUMENT_COURSE_CARD = "card";
    private static String ARGUMENT_AUTOSCROLL = "autoscroll";

    public FlexSpace  space;
    public CourseItemCard card;
    /**
     * A fragment result reloads content only when this key is non-blank and equals the request
     * key.
     */
    public String     resultKey;
    public boolean    autoScroll;

    /**
     * Components that replace childrenPlaceholder: a header text at index 0, one preview card per
     * child, then a trailing divider, so it holds children + 2 entries. loadContent relies on this
     * layout to choose between rebinding in place and a full rebuild.
     */
    public List<BaseComponent> components = new ArrayList<>();

    public ContainerComponent    contentContainer;
    public TitleModel            titleModel        = TitleModel.createFor(this);
    public AttributionModel      attributionModel  = new AttributionModel();
    public TextModel             titleTextModel    = new TextModel();
    public HtmlModel             htmlModel         = new HtmlModel();
    public ContainerComponent    memberContainer;
    public DividerComponent      lineDivider;
    public PlaceholderComponent  childrenPlaceholder;
    public PlaceholderComponent  footerPlaceholder;
    public PostNavigationCardModel navigationCardModel = new PostNavigationCardModel();
    /**
     * Stays null until loadContent's post fetch calls back. The null check there keeps a second
     * card from being added, and onSetupComponents resets it.
     */
    public PostNavigationCardComponent navigationCard;

    /**
     * Only overview and section cards are accepted; any other card throws. The boolean is
     * autoboxed to Boolean when stored as a Serializable.
     */
    public static CourseContentFragment create(CourseItemCard card, boolean autoScroll)
    {
        if (!card.isCourseOverview() && !card.isCourseSection())
        {
            throw new IllegalArgumentException("Card type not supported by this fragment");
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable(ARGUMENT_COURSE_CARD, card);
        bundle.putSerializable(ARGUMENT_AUTOSCROLL, autoScroll);

        CourseContentFragment fragment = new CourseContentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull
                             LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // card must be set by the end of this block, because the space lookup below dereferences
        // it.
        if (getArguments() != null)
        {
            if (getArguments().containsKey(ARGUMENT_COURSE_CARD))
            {
                card = (CourseItemCard) getArguments().getSerializable(ARGUMENT_COURSE_CARD);
            }

            if (getArguments().containsKey(ARGUMENT_AUTOSCROLL))
            {
                // Unboxes the Boolean that create stored.
                autoScroll = (Boolean) getArguments().getSerializable(ARGUMENT_AUTOSCROLL);
            }
        }

        this.space = FlexSpaceHelper.getSpace(card.getOwningSpaceId());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onFragmentResult(@NonNull String requestKey, Serializable result)
    {
        super.onFragmentResult(requestKey, result);

        // A matching result is cast to VideoStatus, so any non-null result under this key must be
        // one. Content reloads only when the video reports complete.
        if (StringUtils.isNotBlank(resultKey) && resultKey.equals(requestKey) &&
                result != null &&
                ((VideoStatus) result).isComplete())
        {
            loadContent();
        }
    }

    @Override
    public void onMainFragmentResume()
    {
        // Refreshes the space on resume with no-op callbacks.
        this.space.refresh(this, RxUtil.getEmptyAction(), RxUtil.getEmptyConsumer());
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

    @Override
    public void onSetupComponents()
    {
        // Bind content
        bindContent();

        // Top container
        TitleComponent header = new TitleComponent(titleModel);
        // The header's left item becomes a back arrow that calls backToPreviousScreen.
        titleModel.setColorStyle(100).setThemeContext(space).setPrimaryLeftAsBack(this::backToPreviousScreen);
        header.attachToFragment(this);

        // Container
        contentContainer = ContainerComponent.create()
                .withDefaultHorizontalMargins()
                .withBottomMarginRes(R.dimen.pixel_40dp);
        addBodyComponent(contentContainer);
        // Margins are applied after the container is added to the body.
        contentContainer.applyMargins();

        contentContainer.addChild(DividerComponent.spaceDivider20dp());

        // Author
        attributionModel
                .setStyle(AttributionModel.Style.DETAIL_LIGHT_NO_MARGINS)
                .setOnClickHandler(component -> AttributionTrigger.show(this, attributionModel));

        AttributionComponent attributionComponent = new AttributionComponent(attributionModel);
        contentContainer.addChild(attributionComponent);

        // Title with styling
        TextComponent titleTextComponent = new TextComponent(titleTextModel)
                .setStyle(10);
        contentContainer.addChild(titleTextComponent);

        // Body with styling
        HtmlComponent htmlComponent = new HtmlComponent(htmlModel)
                .setOpenVideoHandler((component, intent) -> startActivity(intent));
        contentContainer.addChild(htmlComponent);

        // Children
        if (card.isCourseSection())
        {
            lineDivider = DividerComponent.lineDividerLightBg();
            contentContainer.addChild(lineDivider);

            childrenPlaceholder = new PlaceholderComponent();
            childrenPlaceholder.setStyle(0);
            contentContainer.addChild(childrenPlaceholder);
        }

        // Member footer
        footerPlaceholder = new PlaceholderComponent();
        footerPlaceholder.setStyle(5);
        memberContainer = ContainerComponent.create()
                .setStyle(1)
                .withTopPaddingRes(R.dimen.pixel_24dp)
                .withBottomPaddingRes(R.dimen.pixel_40dp)
                .withLeftPaddingRes(R.dimen.pixel_16dp)
                .withRightPaddingRes(R.dimen.pixel_16dp);
        memberContainer.getModel().setLightColor(true);

        // The footer, and so the navigation card inside footerPlaceholder, exists only for
        // members. loadContent also checks membership before fetching it.
        if (isMember())
        {
            addBodyComponent(memberContainer);
            memberContainer.addChild(footerPlaceholder);
        }

        withContainerBackgroundColorRes(R.color.white);

        // Autoscroll
        if (autoScroll && card.isCourseSection())
        {
            // Waits 300 ms before scrolling to the HTML body. This happens only for sections
            // opened with autoscroll.
            runWithDelay(() -> scrollToComponent(htmlComponent, true), 300L);
        }

        // onUpdateFragmentView clears the body and runs this method again. Resetting here makes
        // loadContent rebuild the children into the new container (an empty list fails the size
        // check) and attach a fresh navigation card to the new footer.
        this.components.clear();
        navigationCard = null;

        if (isMember())
        {
            // Marks the post "viewed" for members. loadContent runs whether marking succeeds or
            // fails, so content loads either way.
            this.space.getCourseFeature().markProgress(this, card.getPostId(), "viewed", () -> loadContent(), aThrowable -> loadContent());
        }
        else
        {
            loadContent();
        }
    }

    @Override
    public void onUpdateFragmentView(Intent data)
    {
        super.onUpdateFragmentView(data);

        // Rebuilds the whole screen only when the intent carries the update flag set to true.
        if (data.getBooleanExtra("Key::update_view", false))
        {
            clearBodyComponents();
            onSetupComponents();
        }
    }

    //region Private Methods

    public final boolean isMember()
    {
        return this.space.isMember();
    }

    /**
     * Fills the header, attribution, title and HTML models from the card. It runs at setup and
     * again as the success callback of card.refresh in loadContent.
     */
    public final void bindContent()
    {
        titleModel
                .setTitle(card.getPostTitle());

        // Only hosts and moderators get the more menu. Its clicks are debounced, and everyone else
        // has the right item removed.
        if (User.current().isHostOrModerator())
        {
            titleModel.setPrimaryRightIcon(R.drawable.more_24,
                new MNDebouncer().debouncedConsumer(new MoreMenuClickHandler(this)));
        }
        else
        {
            titleModel.removePrimaryRightItem();
        }

        titleModel.markDirty();

        attributionModel
                .setImageUrls(card.getAttributedUserAvatarUrls());

        // With several attributed users, the post's precomputed name-with-counts is used. With
        // one, the field is replaced by a model built from that member. On the first run this
        // happens before onSetupComponents creates the AttributionComponent and sets its style and
        // click handler.
        if (card.getAttributedUserCount() > 1)
        {
            attributionModel.setTitleText(card.getPost().attributionDisplayNameWithCounts);
        }
        else
        {
            attributionModel = AttributionModel.createFromMember(card.getAttributedUser(), space);
        }

        attributionModel.markDirty();

        titleTextModel
                .setText(card.getPostTitle())
                .markDirty();

        // The share link serves as the base URL for the article HTML, and JavaScript is enabled
        // for it.
        htmlModel
                .setBaseUrl(card.getShareLink())
                .setJSEnabled(true)
                .setHtml(card.getArticleFullText(getContext()))
                .markDirty();
    }

    /**
     * Refreshes the card first; bindContent runs when the refresh succeeds. Child cards and the
     * navigation card are handled right away, without waiting for the refresh.
     */
    public final void loadContent()
    {
        // Reload this course section
        card.refresh(this, this::bindContent, RxUtil.getEmptyConsumer());

        // Reload children
        if (card.isCourseSection())
        {
            List<CourseContentTinyData> items = CourseHelper.getPostChildren(space.getId(), card.getPostId());

            // Rebuilds when there are no children, when the child count no longer matches
            // components, or when index 1 is not a preview card. Otherwise it rebinds in place.
            // Example: 3 children with 5 components rebinds; a 4th child makes 6 ≠ 5 and rebuilds.
            // The size check short-circuits before get(1) runs, so that call only happens when at
            // least 3 components exist.
            if (items.isEmpty() || items.size() + 2 != components.size() || !(components.get(1) instanceof PostPreviewCardComponent))
            {
                components.clear();

                // Children Header
                String childrenType = CourseHelper.getLessonSiloName(space.getId(), SiloData.SiloPart.PLURAL);
                String parentType = CourseHelper.getSectionSiloName(space.getId(), SiloData.SiloPart.SINGULAR);
                TextComponent title = TextComponent.create(resolveString(R.string.lessons_in_section_template, childrenType, parentType), 10);
                components.add(title);

                // Child cards, or a notice when there are none
                if (items.size() > 0)
                {
                    for (CourseContentTinyData item : items)
                    {
                        PostPreviewCardModel model = new PostPreviewCardModel();
                        PostPreviewCardComponent postComponent = new PostPreviewCardComponent(model);
                        bindChildCard(item, postComponent);
                        components.add(postComponent);
                    }
                }
                else
                {
                    String lessonType = CourseHelper.getLessonSiloName(space.getId(), SiloData.SiloPart.PLURAL);
                    TextComponent noChildren = TextComponent.create(resolveString(R.string.no_lessons_available_template, lessonType), 3212544);
                    components.add(noChildren);
                }

                components.add(DividerComponent.spaceDivider40dp());
                // Puts the header, cards and divider in the placeholder's slot, in order.
                contentContainer.replaceChild(childrenPlaceholder, components);
            }
            else
            {
                // Offset by one because index 0 holds the children header.
                for (int i = 0, size = items.size(); i < size; ++i)
                {
                    PostPreviewCardComponent component = (PostPreviewCardComponent) components.get(i + 1);
                    bindChildCard(items.get(i), component);
                }
            }
        }

        // Navigation Card
        if (isMember() && navigationCard == null)
        {
            NetworkPresenter.getMorePosts(this, card.getPostId(), nextPost -> {
                navigationCard = new PostNavigationCardComponent(navigationCardModel);
                footerPlaceholder.addChild(navigationCard);
            }, aThrowable -> {
                navigationCard = new PostNavigationCardComponent(navigationCardModel);
                footerPlaceholder.addChild(navigationCard);
            });
        }
    }

    /**
     * Fills the preview model from the child data and sets its style from the child's course
     * state. A tap goes through handleCourseworkNavigation, which handles lock and membership.
     * renderAndPopulate redraws the card, which in-place rebinding needs.
     */
    public final void bindChildCard(CourseContentTinyData data, PostPreviewCardComponent component)
    {
        component.getModel()
                .setPostTitle(data.getTitle())
                .setPostContent(data.getSimpleText())
                .setImageUrl(data.getMainImageUrl())
                .setHasPlayButton(data.isVideo());

        component.setOnClickListener(comp -> CourseHelper.handleCourseworkNavigation(space.getId(), data.getId(), data.getTitle()))
                .setStyle(PostPreviewCardComponent.determineStyleForCourse(space.getId(), data.getId()));
        component.renderAndPopulate();
    }

    /** The header's back arrow: leaves this screen as the system back button does. */
    public boolean backToPreviousScreen(IconGutterModel gutter)
    {
        FragmentNavigator.handleBackPressed();
        return true;
    }

    //endregion
}
