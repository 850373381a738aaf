/*
 * Static helpers for course screens and cards. Each method looks up the space by id through
 * FlexSpaceHelper and forwards to its course feature, so the class holds no state of its own. The
 * silo-name methods return the space's configured words for sections, lessons, instructors,
 * students and course content. The message methods put the singular section or lesson word into a
 * string resource, and the post's prompt type decides which word is used.
 * handleCourseworkNavigation checks membership, preview access and lock state before it opens a
 * post, shows a locked dialog, or shows a join popup.
 */
package com.syrino.android.features.course;

import android.annotation.SuppressLint;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.spaces.api.FlexSpace;
import com.syrino.android.app.models.spaces.features.api.Course;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.data.constants.PostPromptType;
import com.syrino.android.data.json.CourseContentTinyData;
import com.syrino.android.data.json.PostData;
import com.syrino.android.data.json.SiloData;
import com.syrino.android.features.content.posts.ContentController;
import com.syrino.android.features.course.screens.CourseContentFragment;
import com.syrino.android.features.course.screens.TableOfContentsFragment;
import com.syrino.android.features.feed.cards.post.course.CourseItemCard;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.features.feed.screens.PostDetailFragment;
import com.syrino.android.presenters.utils.RxUtil;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.DialogHelper;

import java.util.List;

import actions.SpaceFetchUtil;

import app.dialogs.FlexSpaceHelper;

@SuppressLint("WrongConstant")
public class CourseHelper
{
    /**
     * Returns the space's word for a course section; siloPart picks the singular or plural form.
     * The four methods below look up the other course roles the same way.
     */
    public static String getSectionSiloName(long spaceId, SiloData.SiloPart siloPart)
    {
        return FlexSpaceHelper.getSpace(spaceId).getCourseFeature().getSectionSiloPart(siloPart);
    }

    public static String getLessonSiloName(long spaceId, SiloData.SiloPart siloPart)
    {
        return FlexSpaceHelper.getSpace(spaceId).getCourseFeature().getLessonSiloPart(siloPart);
    }

    public static String getInstructorSiloName(long spaceId, SiloData.SiloPart siloPart)
    {
        return FlexSpaceHelper.getSpace(spaceId).getCourseFeature().getInstructorSiloPart(siloPart);
    }

    public static String getStudentSiloName(long spaceId, SiloData.SiloPart siloPart)
    {
        return FlexSpaceHelper.getSpace(spaceId).getCourseFeature().getStudentSiloPart(siloPart);
    }

    public static String getCourseContentSiloName(long spaceId, SiloData.SiloPart siloPart)
    {
        return FlexSpaceHelper.getSpace(spaceId).getCourseFeature().getCourseContentSiloPart(siloPart);
    }

    /**
     * Takes the prompt type from the post, so data must be non-null.
     */
    public static String getPostSiloName(long spaceId, PostData data, SiloData.SiloPart siloPart)
    {
        return getPostSiloName(spaceId, data.promptType, siloPart);
    }

    /**
     * Message for the navigation card, built around the singular word (section or lesson) that
     * matches this post's prompt type.
     */
    public static MNString getNavigationCardCompletionMessage(long spaceId, PostData data)
    {
        return MNString.fromStringRes(R.string.reached_last_coursework_template, getPostSiloName(spaceId, data, SiloData.SiloPart.SINGULAR));
    }

    /**
     * Checks run in a fixed order: hosts and moderators always get the move-on prompt, then
     * completion is checked, then the lesson's completion criteria. Any card that is not a course
     * lesson gets an empty title unless the viewer is a host or moderator.
     */
    public static MNString getActionCardTitle(long spaceId, CourseItemCard card, PostData data)
    {
        FlexSpace space = FlexSpaceHelper.getSpace(spaceId);
        if (space.isHostOrModerator())
        {
            return MNString.fromStringRes(R.string.lets_move_on_lesson_template, getPostSiloName(spaceId, data, SiloData.SiloPart.SINGULAR));
        }

        if (isCompleted(spaceId, card.getPostId()))
        {
            if (card.isCourseLesson())
            {
                // Uses the card's own post to pick the word, not the data argument used by the
                // other branches.
                return MNString.fromStringRes(R.string.nice_work_lesson_complete_template, getPostSiloName(spaceId, card.getPost(), SiloData.SiloPart.SINGULAR));
            }

            return MNString.EMPTY;
        }

        if (card.isCourseLesson())
        {
            String completionCriteria = card.getCompletionCriteria();
            // A switch on a String throws NullPointerException when the value is null, so lesson
            // cards must carry non-null criteria. "none" and "visited" give no prompt. "video"
            // always uses the lesson word. Any other value falls to the ready-to-move-on prompt.
            switch (completionCriteria)
            {
                case "none":
                case "visited":
                    return MNString.EMPTY;
                case "video":
                    return MNString.fromStringRes(R.string.complete_lesson_video_template, getLessonSiloName(spaceId, SiloData.SiloPart.SINGULAR));
                default:
                    return MNString.fromStringRes(R.string.ready_to_move_on_lesson_template, getPostSiloName(spaceId, data, SiloData.SiloPart.SINGULAR));
            }
        }

        return MNString.EMPTY;
    }

    public static MNString getActionCardButtonText(long spaceId, PostData data)
    {
        return MNString.fromStringRes(R.string.complete_lesson_template, getPostSiloName(spaceId, data, SiloData.SiloPart.SINGULAR));
    }

    public static List<CourseContentTinyData> getPostChildren(long spaceId, long postId)
    {
        return FlexSpaceHelper.getSpace(spaceId).getCourseFeature().getPostChildren(postId);
    }

    public static boolean isCompleted(long spaceId, long postId)
    {
        return FlexSpaceHelper.getSpace(spaceId).getCourseFeature().isCompleted(postId);
    }

    public static boolean isLocked(long spaceId, long postId)
    {
        return FlexSpaceHelper.getSpace(spaceId).getCourseFeature().isLocked(postId);
    }

    public static int getProgress(long spaceId, long postId)
    {
        return FlexSpaceHelper.getSpace(spaceId).getCourseFeature().getProgress(postId);
    }

    public static boolean isPostTimeUnlock(long spaceId, long postId)
    {
        return FlexSpaceHelper.getSpace(spaceId).getCourseFeature().isPostTimeUnlock(postId);
    }

    public static String getPostUnlockDate(long spaceId, long postId)
    {
        return FlexSpaceHelper.getSpace(spaceId).getCourseFeature().getPostUnlockDate(postId);
    }

    /**
     * Does nothing for spaces without a course, so it never reaches getCourseFeature on such a
     * space.
     */
    public static void setHasNewCoursework(long spaceId, boolean hasNewCoursework)
    {
        if (!FlexSpaceHelper.getSpace(spaceId).getHasCourse()) { return; }

        FlexSpaceHelper.getSpace(spaceId).getCourseFeature().setHasNewCoursework(hasNewCoursework);
    }

    /**
     * Courseless spaces report false without touching the course feature.
     */
    public static boolean hasNewCoursework(long spaceId)
    {
        if (!FlexSpaceHelper.getSpace(spaceId).getHasCourse()) { return false; }

        return FlexSpaceHelper.getSpace(spaceId).getCourseFeature().getHasNewCoursework();
    }

    /**
     * Refreshes the owning space only when the resumed screen is the table of contents, course
     * content or post detail, and the card is a course item. On success the fragment's
     * onSpaceRefreshed is called, and errors are ignored.
     */
    public static void refreshCourseAfterAppResume(MBFragment fragment, PostCard card)
    {
        boolean shouldRefresh = (fragment instanceof TableOfContentsFragment) ||
                                (fragment instanceof CourseContentFragment) ||
                                (fragment instanceof PostDetailFragment);

        if (shouldRefresh && card.isCourseItem())
        {
            SpaceFetchUtil.refreshSpace(FlexSpace.Companion,
                    fragment,
                    card.getOwningSpaceId(),
                    fragment::onSpaceRefreshed,
                    RxUtil.getEmptyConsumer());
        }
    }

    /**
     * Convenience overload with no-op success and error callbacks.
     */
    public static void handleCourseworkNavigation(long spaceId, long postId, String title)
    {
        handleCourseworkNavigation(spaceId, postId, title, RxUtil.getEmptyAction(), RxUtil.getEmptyConsumer());
    }

    /**
     * The handler runs in every branch: right after the locked dialog, right after the join popup,
     * or as the success handler of the post selection. errorHandler is used only if the selection
     * fails.
     */
    public static void handleCourseworkNavigation(long spaceId, long postId, String title, MNAction handler, MNConsumer<CommandError> errorHandler)
    {
        FlexSpace space = FlexSpaceHelper.getSpace(spaceId);
        Course courseFeature = space.getCourseFeature();

        // Access needs membership in the space or preview enabled for this post. A member can
        // still hit a locked post and get the dialog instead of the content.
        if (space.isMember() || courseFeature.isPreviewEnabled(postId))
        {
            if (isLocked(spaceId, postId))
            {
                DialogHelper.showItemLockedDialog(spaceId, postId, title);
                MNCallback.safeInvoke(handler);
            }
            else
            {
                ContentController.selectPostId(postId)
                        .withSuccessHandler(handler)
                        .withErrorHandler(errorHandler)
                        .go();
            }
        }
        else
        {
            DialogHelper.showCourseJoinPopup(space);
            MNCallback.safeInvoke(handler);
        }
    }

    /**
     * Prompt types that PostPromptType classifies as a section get the section word. Every other
     * value, including types that are not course posts, gets the lesson word.
     */
    public static String getPostSiloName(long spaceId, String promptType, SiloData.SiloPart siloPart)
    {
        if (PostPromptType.Companion.isSection(promptType))
        {
            return getSectionSiloName(spaceId, siloPart);
        }
        else
        {
            return getLessonSiloName(spaceId, siloPart);
        }
    }
}
