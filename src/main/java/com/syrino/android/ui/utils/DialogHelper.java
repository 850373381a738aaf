/*
 * Builds and shows the app's modal prompts through static calls: error and retry notices,
 * locked-item explanations, permission-denied prompts, course and payment notices, save and
 * discard confirmations, post-move confirmations, and an app rating question. Most prompts are
 * SmallDialog instances, shown directly with a list of ActionWithTitle buttons or through
 * SmallDialog.SmallDialogBuilder, while the rating question uses a platform AlertDialog. Each
 * button pairs a label with a callback object, and several methods attach the caller's consumer as
 * a dismiss listener, so results reach the caller when the dialog closes. The String and resource
 * overloads convert to MNString and pass into one MNString-based method for each dialog kind.
 */
package com.syrino.android.ui.utils;

import android.annotation.SuppressLint;
import android.content.Intent;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import app.questions.ActionDispatcher;

import app.callbacks6.ErrorConsumer;
import app.callbacks6.ResultAction;
import app.callbacks6.ClickAction;
import app.callbacks6.RoutedAction;

import app.actions4.DispatchAction;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.spaces.api.FlexSpace;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.models.strings.MNStringBuilder;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.app.time.DateTimeFormat;
import com.syrino.android.app.time.TimeKeeper;
import com.syrino.android.data.json.SiloData;
import com.syrino.android.data.models.ActionWithTitle;
import com.syrino.android.data.models.User;
import com.syrino.android.features.course.CourseHelper;
import com.syrino.android.features.feed.cards.post.course.CourseItemCard;
import com.syrino.android.features.search.screens.SearchFragment;
import com.syrino.android.presenters.permission.DevicePermissionHandler;
import com.syrino.android.presenters.utils.RxUtil;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.dialogs.SmallDialog;
import com.syrino.android.ui.fragments.MBFragment;

import app.listeners.carousel.DeferredAction;

import app.fragments.actions.TwoArgActionRunner;
import app.fragments.actions.MultiAction;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.navigation.actions.NavigationAction;

import app.dialogs.NetworkHelper;

import app.dispatch.MultiplexAction;

import org.apache.commons.lang3.StringUtils;

import payments.DismissListener;


import app.actions.DialogAction;
import app.actions.FlowAction;


import app.dispatch7.ActionDispatch;

import actions.SpaceFetchUtil;

import spaces.SpaceLoadCallbacks;

import app.feed.actions2.ActionDismissListenerUnchecked;
import app.feed.actions2.ConsumerTrueAction;
import app.feed.actions2.DismissTrackerOnCancel;
import app.feed.actions2.FlagGatedDismissConsumer;
import app.feed.actions2.RateAppDialogListener;

@Deprecated
@SuppressLint("WrongConstant")
public class DialogHelper
{
    public static final String SAVE = "save";

    /**
     * Uses the error's own message only when the error is non-null and its message has
     * non-whitespace text; a null error, a null message or a blank one falls back to the generic
     * try-again resource.
     */
    public static void showErrorDialog(CommandError error)
    {
        if (error != null && StringUtils.isNotBlank(error.getMessage()))
        {
            showErrorDialog(error.getMessage());
        }
        else
        {
            showErrorDialog(R.string.error_try_again);
        }
    }

    /**
     * With no retry callback given, the empty action from RxUtil fills the dismiss slot, so
     * closing the dialog triggers nothing further.
     */
    public static void showErrorDialog(@StringRes int errorRes)
    {
        showErrorDialog(MNString.fromStringRes(errorRes), RxUtil.getEmptyAction());
    }

    public static void showErrorDialog(@StringRes int errorRes, MNAction retryCallback)
    {
        showErrorDialog(MNString.fromStringRes(errorRes), retryCallback);
    }

    public static void showErrorDialog(String errorMessage)
    {
        showErrorDialog(errorMessage, RxUtil.getEmptyAction());
    }

    public static void showErrorDialog(String errorMessage, MNAction retryCallback)
    {
        showErrorDialog(MNString.fromString(errorMessage), retryCallback);
    }

    /**
     * Every error overload ends here. The title is always the fixed something-went-wrong string
     * and the message becomes the body. Okay is the only button and does nothing itself;
     * retryCallback is not bound to a button but wrapped in a dismiss listener, so it is tied to
     * the dialog closing rather than to a button press.
     */
    public static void showErrorDialog(MNString errorMessage, MNAction retryCallback)
    {
        // A blank message shows no dialog at all, so the dismiss listener is never attached and
        // retryCallback never runs; callers waiting on it get no call.
        if (errorMessage.isBlank()) { return; }

        SmallDialog dialog = new SmallDialog();
        ArrayList<ActionWithTitle> actions = new ArrayList<>();
        actions.add(new ActionWithTitle(MNString.fromStringRes(R.string.okay), RxUtil.getEmptyAction()));
        dialog.addOnDismissListener(new ActionDismissListenerUnchecked(retryCallback));
        dialog.show(MNString.fromStringRes(R.string.something_went_wrong), errorMessage, null, actions);
    }

    /**
     * Converts the plain strings and passes them to the MNString overload, so all three overloads
     * share one dialog layout.
     */
    public static void showRetryDialog(String title, String message, String buttonText, MNConsumer<MNConsumer<Boolean>> retryDelegateConsumer)
    {
        showRetryDialog(MNString.fromString(title),
                MNString.fromString(message),
                MNString.fromString(buttonText),
                retryDelegateConsumer);
    }

    public static void showRetryDialog(@StringRes int title, @StringRes int message, @StringRes int buttonText, MNConsumer<MNConsumer<Boolean>> retryDelegateConsumer)
    {
        showRetryDialog(MNString.fromStringRes(title), MNString.fromStringRes(message), MNString.fromStringRes(buttonText),retryDelegateConsumer);
    }

    public static void showRetryDialog(MNString title, MNString message, MNString buttonText, MNConsumer<MNConsumer<Boolean>> retryDelegateConsumer)
    {
        // The dialog is created before the builder so that the same instance can be given to both
        // the builder and the button's ClickAction; the button's action therefore refers to the
        // dialog actually on screen. The caller's retryDelegateConsumer is handed to that action
        // and is not run until the button is used.
        SmallDialog dialog = new SmallDialog();
        new SmallDialog.SmallDialogBuilder(dialog)
                .withTitle(title)
                .withSubtitle(message)
                .withGutter(
                        new ActionWithTitle(buttonText, new ClickAction(dialog, retryDelegateConsumer, 7)))
                .show();
    }

    /**
     * The silo argument is resolved to a display name through the current network before being
     * inserted into the template, and the result is shown as the title with a single Okay button.
     */
    public static void showSpaceOnlyQuickPostsDialog(String silo)
    {
        SmallDialog dialog = new SmallDialog();
        MNString message = MNString.fromStringRes(R.string.space_only_create_quick_posts_template,
                NetworkHelper.getCurrentNetwork().getSiloName(silo));

        ArrayList<ActionWithTitle> gutterActions = new ArrayList<>();
        gutterActions.add(new ActionWithTitle(MNString.fromStringRes(R.string.okay), RxUtil.getEmptyAction()));

        dialog.show(message, null, null, gutterActions);
    }

    /**
     * The no-argument form shows only a fixed locked-item title; the overload below explains when
     * the item unlocks.
     */
    public static void showItemLockedDialog()
    {
        new SmallDialog.SmallDialogBuilder()
                .withTitle(R.string.error_item_locked)
                .withGutter(new ActionWithTitle(R.string.okay))
                .show();
    }

    /**
     * Picks one of three outcomes: on the search screen it reloads the space instead of explaining
     * anything, on a time-based unlock it states when the item opens, and otherwise it says the
     * previous lesson must be finished first.
     */
    public static void showItemLockedDialog(long networkId, long spaceId, String spaceSilo)
    {
        // Both checks read the current fragment from FragmentNavigator; the second read is safe to
        // cast because the instanceof test just passed.
        if (FragmentNavigator.getCurrentFragment() instanceof SearchFragment)
        {
            MBFragment fragment = FragmentNavigator.getCurrentFragment();
            // The dark loading dialog is shown before the refresh starts; the load and error
            // callbacks passed below receive the outcome.
            LoadingDialog.showDark();

            SpaceFetchUtil.refreshSpace(FlexSpace.Companion, fragment, networkId,
                    SpaceLoadCallbacks.onLoaded,
                    ErrorConsumer.showErrorDialog);
        }
        else
        {
            // Time-based unlocks read the unlock date string for this network and space; it is
            // passed to each TimeKeeper call below in the same form.
            if (CourseHelper.isPostTimeUnlock(networkId, spaceId))
            {
                SmallDialog.SmallDialogBuilder builder = new SmallDialog.SmallDialogBuilder();

                String courseworkUnlockDate = CourseHelper.getPostUnlockDate(networkId, spaceId);
                MNString subtitle;

                // For an unlock later today only the time of day is shown, so the subtitle omits a
                // day count and a date.
                if (TimeKeeper.isToday(courseworkUnlockDate))
                {
                    subtitle = MNString.fromStringRes(R.string.coursework_will_unlock_today_template,
                            CourseHelper.getPostSiloName(networkId, spaceSilo, SiloData.SiloPart.SINGULAR),
                            TimeKeeper.getTimeOfDay(courseworkUnlockDate));
                }
                else
                {
                    // Worked example: a day count of 3 stays 3, while 0 or a negative count is
                    // raised to 1 by the max call, so a date already known not to be today never
                    // reads as zero days.
                    int unlockDaysFromNow = TimeKeeper.getDaysFromNow(courseworkUnlockDate);
                    // Not unlocking today, so show at least one day
                    String unlockDays = TimeKeeper.getDaysAsText(Math.max(1, unlockDaysFromNow));

                    // The template receives, in order: the singular post silo name, the day-count
                    // text, the localized month and day of the unlock date, and its time of day.
                    subtitle = MNString.fromStringRes(R.string.coursework_will_unlock_in_template,
                            CourseHelper.getPostSiloName(networkId, spaceSilo, SiloData.SiloPart.SINGULAR),
                            unlockDays,
                            TimeKeeper.formatISO8601(DateTimeFormat.LOCALIZED_MONTH_DAY, courseworkUnlockDate),
                            TimeKeeper.getTimeOfDay(courseworkUnlockDate));
                }

                builder.withSubtitle(subtitle)
                        .withGutter(new ActionWithTitle(R.string.okay))
                        .show();
            }
            else
            {
                // Non-time unlocks name both the singular post silo and the singular lesson silo
                // for the network, so the message reads in the network's own terms.
                new SmallDialog.SmallDialogBuilder()
                        .withSubtitle(MNString.fromStringRes(R.string.coursework_will_unlock_after_previous_completed_template,
                                CourseHelper.getPostSiloName(networkId, spaceSilo, SiloData.SiloPart.SINGULAR),
                                CourseHelper.getLessonSiloName(networkId, SiloData.SiloPart.SINGULAR)))
                        .withGutter(new ActionWithTitle(R.string.okay))
                        .show();
            }
        }
    }

    /**
     * Cancel uses the empty action and does nothing; Go to settings runs
     * NavigationAction.appSettings. The permission's friendly name fills the template, and the
     * text is shown as the title only.
     */
    public static void showPermissionDeniedDialog(DevicePermissionHandler.Permission permission)
    {
        ArrayList<ActionWithTitle> gutters = new ArrayList<>();
        gutters.add(new ActionWithTitle(MNString.fromStringRes(R.string.cancel), RxUtil.getEmptyAction()));
        gutters.add(new ActionWithTitle(MNString.fromStringRes(R.string.go_to_settings), NavigationAction.appSettings));

        SmallDialog.showDialog(
                MNString.fromStringRes(R.string.permission_denied_prompt_template,
                        permission.getFriendlyName()),
                null,
                null,
                gutters
        );
    }

    /**
     * Same two buttons as the single-permission dialog, but the template receives a joined list of
     * friendly names.
     */
    public static void showMultiplePermissionsDeniedDialog(DevicePermissionHandler.Permission[] permissions)
    {
        ArrayList<ActionWithTitle> gutters = new ArrayList<>();
        gutters.add(new ActionWithTitle(MNString.fromStringRes(R.string.cancel), RxUtil.getEmptyAction()));
        gutters.add(new ActionWithTitle(MNString.fromStringRes(R.string.go_to_settings), NavigationAction.appSettings));

        MNStringBuilder permissionListBuilder = new MNStringBuilder();
        int length = permissions.length;

        // Adds a comma and a space after each name except the last. Example: three permissions
        // named Camera, Microphone and Storage give "Camera, Microphone, Storage". One permission
        // gives its name alone, and an empty array gives empty list text.
        for (int i = 0; i < length; i++)
        {
            permissionListBuilder.append(permissions[i].getFriendlyName());
            if (i < length - 1)
            {
                permissionListBuilder.append(",").append(" ");
            }
        }

        SmallDialog.showDialog(
                MNString.fromStringRes(R.string.permission_denied_multiple_prompt_template,
                        permissionListBuilder.build()),
                null,
                null,
                gutters
        );
    }

    /**
     * The lesson silo name comes from the space's course feature in singular form. A paid space
     * gets the purchase-to-access wording and a free one gets the join-to-access wording, both
     * with a single Okay button.
     */
    public static void showCourseJoinPopup(FlexSpace space)
    {
        SmallDialog.SmallDialogBuilder builder = new SmallDialog.SmallDialogBuilder();

        String lessonSiloName = space.getCourseFeature().getLessonSiloPart(SiloData.SiloPart.SINGULAR);
        MNString subtitle = space.isPaid()
                ? MNString.fromStringRes(R.string.purchase_course_to_access_lesson_template, lessonSiloName)
                : MNString.fromStringRes(R.string.join_course_to_access_lesson_template, lessonSiloName);

        builder.withSubtitle(subtitle)
               .withGutter(new ActionWithTitle(R.string.okay))
               .show();
    }

    /**
     * Builds the platform AlertDialog from the fragment's context. A single RateAppDialogListener
     * instance receives both the Yes and No clicks, and cancelling without a button (for example,
     * back press) goes to DismissTrackerOnCancel instead.
     */
    public static void showEnjoyingAppDialog(MBFragment fragment)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
        RateAppDialogListener listener = new RateAppDialogListener(fragment);

        builder.setTitle(R.string.enjoying_app)
               .setNegativeButton(R.string.no, listener)
               .setPositiveButton(R.string.yes, listener)
               .setOnCancelListener(DismissTrackerOnCancel.INSTANCE)
               .create().show();
    }

    /**
     * The caller's Intent consumer is wrapped in a dismiss listener on the same dialog instance.
     * The Save and continue-without-saving actions are also bound to that dialog, so every path
     * out of the prompt passes through the one listener.
     */
    public static void showSavePaymentPrompt(MNConsumer<Intent> activityResultConsumer)
    {
        SmallDialog dialog = new SmallDialog();
        SmallDialog.SmallDialogBuilder builder = new SmallDialog.SmallDialogBuilder(dialog);
        dialog.addOnDismissListener(new DismissListener(activityResultConsumer, 1));

        builder.withTitle(MNString.fromStringRes(R.string.confirm_save_card))
               .addAction(new ActionWithTitle(MNString.fromStringRes(R.string.save), new FlowAction(dialog, 11)))
               .addAction(new ActionWithTitle(MNString.fromStringRes(R.string.continue_without_saving),
                       new DispatchAction(dialog, 14)))
               .show();
    }

    /**
     * The AtomicBoolean starts false and is shared by both button actions and the dismiss
     * listener. The listener is the only holder of activityResultConsumer, so the flag is how the
     * chosen button reaches the code that runs on close.
     */
    public static void showSaveConfirmDialog(MNConsumer<Intent> activityResultConsumer)
    {
        SmallDialog dialog = new SmallDialog();

        ArrayList<ActionWithTitle> actions = new ArrayList<>();
        AtomicBoolean save = new AtomicBoolean();

        actions.add(new ActionWithTitle(MNString.fromStringRes(R.string.dont_save), new ActionDispatch(save, 9)));
        actions.add(new ActionWithTitle(MNString.fromStringRes(R.string.save), new TwoArgActionRunner(save, dialog, 4)));

        dialog.addOnDismissListener(new FlagGatedDismissConsumer(save, activityResultConsumer));

        dialog.show(MNString.fromStringRes(R.string.confirm_save_changes), null, null, actions);
    }

    /**
     * The prompt asks whether to abandon changes, so the labels are inverted relative to the
     * arguments: No runs saveAction directly, and Yes runs discardAction wrapped together with the
     * dialog.
     */
    public static void showSaveCommentDraftDialog(MNAction discardAction, MNAction saveAction)
    {
        SmallDialog dialog = new SmallDialog();

        ArrayList<ActionWithTitle> actions = new ArrayList<>();
        actions.add(new ActionWithTitle(MNString.fromStringRes(R.string.no),
                saveAction));
        actions.add(new ActionWithTitle(MNString.fromStringRes(R.string.yes),
                new DialogAction(discardAction, dialog)));

        dialog.show(MNString.fromStringRes(R.string.confirm_abandon_changes), null, null, actions);
    }

    /**
     * Only overview, section and lesson cards get this dialog; any other card returns before
     * anything is created.
     */
    public static void showCourseMoreDialog(FlexSpace courseSpace, CourseItemCard card)
    {
        if (!card.isCourseOverview() && !card.isCourseSection() && !card.isCourseLesson()) { return; }

        SmallDialog dialog = new SmallDialog();
        // The edit action is built with the space and the card up front, but it runs only through
        // the deferred wrapper added below.
        MultiAction editAction = new MultiAction(courseSpace, card, 6);

        ArrayList<ActionWithTitle> gutterActions = new ArrayList<>();

        // Edit is offered to hosts and moderators or to the card's author. For anyone else the
        // list stays empty and the dialog is still shown, with no actions.
        if (User.current().isHostOrModerator() || card.isCurrentUserPost())
        {
            gutterActions.add(new ActionWithTitle(MNString.fromStringRes(R.string.edit),
                    new DeferredAction(editAction, dialog, 3)));
        }

        dialog.show(gutterActions);
    }

    /**
     * Title and description both come from fixed resources; the single Okay button's action
     * receives the dialog instance.
     */
    public static void showNoCardOnFileDialog()
    {
        SmallDialog dialog = new SmallDialog();

        ArrayList<ActionWithTitle> actions = new ArrayList<>();
        actions.add(new ActionWithTitle(MNString.fromStringRes(R.string.okay),
                new ActionDispatcher(dialog, 13)));

        dialog.show(MNString.fromStringRes(R.string.alert_no_card_on_file),
                MNString.fromStringRes(R.string.alert_no_card_on_file_description),
                null,
                actions);
    }

    /**
     * Both buttons report to the same Boolean consumer through two different action classes, so
     * the caller tells the choices apart by the value it receives.
     */
    public static void showCancelPurchasePrompt(MNConsumer<Boolean> sheetActionConsumer)
    {
        SmallDialog dialog = new SmallDialog();

        ArrayList<ActionWithTitle> actions = new ArrayList<>();
        actions.add(new ActionWithTitle(MNString.fromStringRes(R.string.cancel), new RoutedAction(sheetActionConsumer, 1)));
        actions.add(new ActionWithTitle(MNString.fromStringRes(R.string.yes_sign_out), new ResultAction(sheetActionConsumer, 1)));

        dialog.show(MNString.fromStringRes(R.string.confirm_cancel_purchase),
                MNString.fromStringRes(R.string.confirm_cancel_purchase_description),
                null,
                actions);
    }

    /**
     * newSpaceSiloName must be non-null because equals is called on it. The defaults below cover a
     * move to a space of a different type: the title names the new space's silo and the subtitle
     * names the new space.
     */
    public static void showPostMoveSpaceConfirmDialog(String oldSpaceSiloName,
                                                      String newSpaceSiloName,
                                                      MNString newSpaceName,
                                                      MNConsumer<Boolean> oneArgConsumer)
    {
        SmallDialog dialog = new SmallDialog();

        MNString title = MNString.fromStringRes(R.string.moving_from_space_to_different_type_title_template,
                NetworkHelper.getCurrentNetwork().getSiloName(newSpaceSiloName));
        MNString subtitle = MNString.fromStringRes(R.string.moving_from_space_to_space_subtitle_template, newSpaceName);

        // The Network check runs first, so a move whose target silo is "Network" always gets the
        // network wording, even if the old silo is also "Network". Example: old "Group", new
        // "Network" gives the network title with the Group silo name and the fixed network
        // subtitle.
        if (newSpaceSiloName.equals("Network"))
        {
            title = MNString.fromStringRes(R.string.moving_from_space_to_network_title_template,
                    NetworkHelper.getCurrentNetwork().getSiloName(oldSpaceSiloName));
            subtitle = MNString.fromStringRes(R.string.moving_from_space_to_network_subtitle_template);
        }
        else if (oldSpaceSiloName.equals(newSpaceSiloName))
        {
            title = MNString.fromStringRes(R.string.moving_from_space_to_same_type_title_template,
                    NetworkHelper.getCurrentNetwork().getSiloName(oldSpaceSiloName));
        }

        ArrayList<ActionWithTitle> actions = new ArrayList<>();
        // Cancel and Move share oneArgConsumer; Move goes through ConsumerTrueAction while Cancel
        // goes through RoutedAction.
        actions.add(new ActionWithTitle(MNString.fromStringRes(R.string.cancel), new RoutedAction(oneArgConsumer, 1)));
        actions.add(new ActionWithTitle(MNString.fromStringRes(R.string.move), new ConsumerTrueAction(oneArgConsumer, 0)));

        dialog.show(title, subtitle, null, actions);
    }

    /**
     * Later uses the empty action and does nothing; Notify me gets an action bound to the dialog.
     */
    public static void showPostNotificationDialog()
    {
        SmallDialog dialog = new SmallDialog();

        ArrayList<ActionWithTitle> actions = new ArrayList<>();
        actions.add(new ActionWithTitle(MNString.fromStringRes(R.string.later),
                RxUtil.getEmptyAction()));
        actions.add(new ActionWithTitle(MNString.fromStringRes(R.string.notify_me),
                new MultiplexAction(dialog, 10)));

        dialog.show(MNString.fromStringRes(R.string.thanks_for_sharing),
                MNString.fromStringRes(R.string.receive_notification_prompt),
                null,
                actions);
    }
}
