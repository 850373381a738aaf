/*
 * Routes screen changes through static state. A fragment is shown in the full-screen container
 * dialog when it uses popup navigation, inside the registered main fragment when it asks for that,
 * or otherwise in the activity container as a replace added to the back stack under its own tag.
 * Requests made while the activity is missing or inactive, or while the main fragment is not
 * showing, are queued and replayed by the resumeCached methods. Back presses pass through the
 * dialog, the drawer, the main fragment and child back stacks, and parent tags decide where
 * navigating up lands.
 */
package com.syrino.android.app.navigation;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.OnDialogDismissListener;
import com.syrino.android.app.callbacks.OnFragmentBackListener;
import com.syrino.android.app.navigation.bottom.MainFragment;
import com.syrino.android.app.navigation.commands.PopToNetworkRoot;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.data.json.space.SegmentData;
import com.syrino.android.data.models.User;
import com.syrino.android.extensions.FragmentManagerKt;
import com.syrino.android.features.debug.DebugHelper;
import com.syrino.android.app.callbacks.MNOptional;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.app.navigation.commands.NavigateToSpace;
import com.syrino.android.data.json.finance.PurchasedBundleData;
import com.syrino.android.data.json.finance.PurchasedBundleTinyData;
import com.syrino.android.features.drawer.DrawerHostFragment;
import com.syrino.android.features.media.data.LocalFileInfo;
import com.syrino.android.features.settings.fragments.SettingsPlanFragment;
import com.syrino.android.presenters.utils.ExternalServiceHelper;
import com.syrino.android.utils.NavigationCommandsKt;
import com.syrino.android.features.profile.screens.CoverPhotoDialog;
import com.syrino.android.features.profile.screens.SearchLocationFragment;
import com.syrino.android.features.profile.screens.SearchSegmentFragment;
import com.syrino.android.models.utils.IdFactory;
import com.syrino.android.presenters.utils.SubscriptionHandler;
import com.syrino.android.ui.dialogs.FullScreenContainerDialog;
import com.syrino.android.ui.dialogs.MBDialog;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.AnimationHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

import app.payments.actions.ActionRunnable;
import app.payments.actions.BackNavigationSource;
import app.payments.actions.DefaultDismissListener;
import app.payments.actions.PendingActivityShow;
import app.payments.actions.PendingFragmentShow;

public class FragmentNavigator
{
    /**
     * Set by registerMainFragment and cleared by unregisterMainFragment; holding a reference is
     * not enough to count as showing, because isMainFragmentShowing also needs its view.
     */
    public static MainFragment mainFragment;
    /**
     * Actions deferred because the main activity was missing or inactive;
     * resumeCachedActivityUIActions runs them in the order they were added and then empties the
     * list.
     */
    public static final List<MNAction> pendingActivityActions = new ArrayList<>();
    /**
     * Show requests for fragments meant for the main fragment that were made while it was not
     * showing; resumeCachedMainFragmentUIActions replays them and then empties the list.
     */
    public static final List<MNAction> pendingMainFragmentActions = new ArrayList<>();

    public static void closeDrawerIfOpen()
    {
        // Without a main activity there is no drawer to close, so the call does nothing.
        if (MBApplication.getMainActivity() != null)
        {
            MBApplication.getMainActivity().closeDrawer(true);
        }
    }

    public static String indent(int indentSize)
    {
        // Builds the padding for the debug tree dump; for example, 4 gives four spaces.
        return StringUtils.repeat(" ", indentSize);
    }

    public static void navigateUp()
    {
        // Callers need a current fragment, since its parent tag is read directly. A parent tag
        // makes back return to that tagged back-stack entry; without one, the activity's default
        // back handling runs.
        if (FragmentNavigator.getCurrentFragment()
                             .getParentTag() != null)
        {
            FragmentNavigator.popToFragment(FragmentNavigator.getCurrentFragment()
                                                             .getParentTag());
        } else
        {
            MBApplication.getMainActivity()
                         .superOnBackPressed();
        }
    }

    /**
     * Appends to the string builder the given fragment and its child
     * fragments. Nested fragments are indented.
     *
     * @param sb String builder to append the fragment information to
     * @param fragment The fragment to append information from
     * @param indent The number of spaces to indent this fragment's description
     */
    public static void appendFragmentTree(StringBuilder sb, Fragment fragment,
                                          int indent)
    {
        sb.append(indent(indent))
          .append(fragment);

        FragmentManager fragmentManager = fragment.getChildFragmentManager();
        // A fragment with no children ends its line. One with children opens a brace, lists its
        // child manager's state four spaces deeper and closes the brace at its own indent, so the
        // two dump methods recurse into each other.
        if (fragmentManager.getFragments()
                           .isEmpty())
        {
            sb.append("\n");
        } else
        {
            sb.append(" {")
              .append("\n");

            appendFragmentManagerState(sb, fragmentManager, indent + 4);

            sb.append(indent(indent))
              .append("}").append("\n");
        }
    }

    /**
     * Appends to the string builder the given fragment manager's state
     * formatted as trees. Nested representations are indented.
     *
     * @param sb String builder to append the manager's state to
     * @param fragmentManager The fragment manager to get the state from
     * @param indent The number of spaces to indent this fragment manager's
     *               description
     * @return The string builder with the appended fragment manager's state
     */
    public static StringBuilder appendFragmentManagerState(
            StringBuilder sb, FragmentManager fragmentManager,
            int indent)
    {
        // Two sections are written at the given indent, Backstack and then Added, with each entry
        // four spaces deeper. The indent is lowered again after each section so that both closing
        // braces line up with their headers.
        sb.append(indent(indent))
          .append("Backstack {").append("\n");

        indent += 4;

        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++)
        {
            // Back-stack entry names are looked up as fragment tags; this matches entries made by
            // showFragment, which uses getFragmentTag for both.
            Fragment fragment = fragmentManager.findFragmentByTag(
                    fragmentManager.getBackStackEntryAt(i)
                                   .getName());
            appendFragmentTree(sb, fragment, indent);
        }

        indent -= 4;

        sb.append(indent(indent))
          .append("}").append("\n");

        sb.append(indent(indent)).append(
                "Added {").append("\n");

        indent += 4;

        for (Fragment fragment : fragmentManager.getFragments())
        {
            appendFragmentTree(sb, fragment, indent);
        }

        indent -= 4;

        sb.append(indent(indent))
          .append("}").append("\n");

        return sb;
    }

    // Sets the skip-on-back flag and links the fragment to the tag of the
    // fragment that back navigation should return to.
    public static void linkParentTag(boolean skipOnBack,
                                     MBFragment fragment)
    {
        fragment.getFragmentTag();

        fragment.setSkipOnBack(skipOnBack);

        MBFragment currentFragment = getCurrentFragment();
        // With no current fragment, the call stack is captured for debugging and no parent tag is
        // set, although the skip flag has already been applied.
        if (currentFragment == null)
        {
            DebugHelper.getStackTrace();
            return;
        }

        // A skip-on-back fragment opened from a normal one gets that fragment as its parent. When
        // the main fragment is showing and no full-screen dialog is up, the main fragment's tag is
        // used instead.
        if (skipOnBack && !currentFragment.isSkipOnBack())
        {
            String parentTag = isMainFragmentShowing() && !FullScreenContainerDialog.isShowing()?
            mainFragment.getFragmentTag():
            currentFragment.getFragmentTag();

            fragment.getFragmentTag();

            fragment.setParentTag(parentTag);
        } else if (currentFragment.isSkipOnBack())
        {
            fragment.getFragmentTag();

            currentFragment.getParentTag();

            // When the current fragment is itself skip-on-back, the new fragment inherits its
            // parent, so a run of skip-on-back screens all return to the same earlier screen.
            // Example: A, then skip-on-back B with parent A, then C also gets parent A, and
            // navigating up from C passes over B.
            fragment.setParentTag(currentFragment.getParentTag());
        }
    }

    /**
     * Searches backstack for a given Fragment.
     *
     * @param fragmentClass The Fragment class to search for
     * @return A Fragment in the backstack belonging to the fragmentClass, or
     * null if no fragment matching this fragmentClass has been displayed.
     */
    @Nullable
    public static <T extends MBFragment> Fragment findFragmentInBackstack(
            Class<T> fragmentClass)
    {
        // Searches only the main activity's support fragment manager, so a main activity must
        // exist.
        return FragmentManagerKt.findFragmentByClass(MBApplication.getMainActivity()
                                                                  .getSupportFragmentManager(), fragmentClass);
    }

    public static void forceShowFragment(MBFragment fragment, boolean clearBackStack, int animation)
    {
        // Uses the caller's clearBackStack and animation with forceDismiss set and skip-on-back
        // off. Popup-navigation and main-fragment fragments still take their own branches before
        // the activity container is reached.
        FragmentNavigator.showFragment(fragment, clearBackStack, animation,
                                       R.id.activity_fragment_container, false, true, null);
    }

    public static MBFragment getCurrentFragment()
    {
        // Order of precedence is the full-screen dialog's fragment, then the main fragment's
        // current child, then whatever fills the activity container.
        if (FullScreenContainerDialog.isShowing())
        {
            return FullScreenContainerDialog.getInstance().getCurrentFragment();
        }
        if (isMainFragmentShowing())
        {
            MBFragment mainFragmentCurrentFragment =
                    mainFragment.getCurrentChildFragment();

            // A main fragment with no current child falls through to the activity container
            // instead of returning null.
            if (mainFragmentCurrentFragment != null)
            {
                return mainFragmentCurrentFragment;
            }
        }

        if (MBApplication.getMainActivity() == null)
        {
            return null;
        }

        // Assumes the container holds an MBFragment; the cast throws otherwise.
        MBFragment result = (MBFragment) MBApplication.getMainActivity()
                                                      .getSupportFragmentManager()
                                                      .findFragmentById(R.id.activity_fragment_container);

        if (result == null)
        {
            // An empty container is logged to Crashlytics, and null is still returned.
            FirebaseCrashlytics.getInstance()
                               .log("FragmentNavigator, findFragmentById(R.id.activity_fragment_container) is null");
        }

        return result;
    }

    public static MBFragment getCurrentFragmentNonDialog()
    {
        // Ignores the full-screen dialog, and unlike getCurrentFragment it returns the main
        // fragment's child even when that child is null.
        if (isMainFragmentShowing())
        {
            return mainFragment.getCurrentChildFragment();
        }

        if (MBApplication.getMainActivity() == null)
        {
            return null;
        }

        return (MBFragment) MBApplication.getMainActivity()
                                         .getSupportFragmentManager()
                                         .findFragmentById(R.id.activity_fragment_container);
    }

    public static String getCurrentFragmentTag()
    {
        MBFragment currentFragment = getCurrentFragment();

        if (currentFragment == null)
        {
            // Returns an empty string rather than null when nothing is showing.
            return "";
        }

        return currentFragment.getFragmentTag();
    }

    public static Class<? extends Fragment> getFragmentClassFromTag(
            FragmentManager fragmentManager, String tag)
    {
        // Expects the tag to be present; for an unknown tag findFragmentByTag returns null and
        // getClass throws.
        return fragmentManager.findFragmentByTag(tag)
                              .getClass();
    }

    public static String getFragmentTag(Fragment fragment)
    {
        // Builds the class simple name plus the hash code, for example ProfileFragment@1234.
        // showFragment uses this as both the transaction tag and the back-stack name, which the
        // popToFragment methods rely on.
        return fragment.getClass()
                       .getSimpleName() + "@" + fragment.hashCode();
    }

    @Nullable
    public static MainFragment getMainFragment()
    {
        return mainFragment;
    }

    @Nullable
    public static Class<? extends Fragment> getPreviousFragmentClass(
            FragmentManager fragmentManager)
    {
        // Needs at least two entries; with three entries, the class at index 1, just under the
        // top, is returned.
        if (fragmentManager.getBackStackEntryCount() < 2)
        {
            return null;
        }

        String tag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 2)
                                    .getName();

        return FragmentNavigator.getFragmentClassFromTag(fragmentManager, tag);
    }

    @Nullable
    public static Class<?> getPreviousFragmentClassNonDialog()
    {
        // While the main fragment is showing, its own history is used instead of the activity back
        // stack.
        if (isMainFragmentShowing())
        {
            return mainFragment.getPreviousFragmentClass();
        }

        return FragmentNavigator.getPreviousFragmentClass(MBApplication.getMainActivity().getSupportFragmentManager());
    }

    public static SubscriptionHandler getSubscriptionHandler()
    {
        SubscriptionHandler currentFragment = getCurrentFragment();
        // A current MBFragment serves as the handler itself; when nothing is showing, the main
        // activity is used instead.
        return currentFragment == null
                ? MBApplication.getMainActivity()
                : currentFragment;
    }

    /**
     * Synchronized on the class, like the main showFragment, so a back press and a show request
     * never run at the same time.
     */
    public static synchronized void handleBackPressed()
    {
        closeDrawerIfOpen();

        // Nothing more happens when there is no current fragment or it refuses navigation; the
        // drawer close has already been requested by then.
        if (getCurrentFragment() == null || !getCurrentFragment().canNavigate())
        {
            return;
        }

        if (FullScreenContainerDialog.isShowing())
        {
            // A showing full-screen dialog takes the back press and pops its own fragment.
            FullScreenContainerDialog.getInstance().popFragment();

            return;
        }

        if (MBApplication.getMainActivity().isDrawerOpen())
        {
            MBApplication.getMainActivity().closeDrawer(true);
            return;
        }

        // The main fragment gets the next chance and consumes the press by returning true.
        if (isMainFragmentShowing() && mainFragment.handleBackPressed()) return;

        FragmentManager fragmentManager =
                MBApplication.getMainActivity()
                             .getSupportFragmentManager();

        // With only one entry left, popping would empty the container, so the activity finishes
        // instead.
        if (fragmentManager.getBackStackEntryCount() == 1)
        {
            MBApplication.getMainActivity()
                         .finish();
        } else
        {
            //check for a visible child fragment backstack and pop it
            for (Fragment fragment : fragmentManager.getFragments())
            {
                // The first visible fragment that is not the drawer host and has a child back
                // stack gets one child entry popped, and handling stops there.
                if (fragment != null && fragment.isVisible() && !(fragment instanceof DrawerHostFragment))
                {
                    FragmentManager childFragmentManager = fragment.getChildFragmentManager();

                    if (childFragmentManager.getBackStackEntryCount() > 0)
                    {
                        childFragmentManager.popBackStack();
                        return;
                    }
                }
            }

            // Otherwise a fragment that listens for back handles it with the default source, and
            // any other fragment navigates up by its parent tag.
            if (getCurrentFragment() instanceof OnFragmentBackListener)
            {
                ((OnFragmentBackListener) getCurrentFragment()).onBack(BackNavigationSource.DEFAULT);
            } else
            {
                navigateUp();
            }
        }
    }

    public static boolean hasCurrentFragment()
    {
        return FragmentNavigator.getCurrentFragment() != null;
    }

    public static final boolean hasMainFragmentUIActions()
    {
        // True while main-fragment show requests are waiting to be replayed.
        return !pendingMainFragmentActions.isEmpty();
    }

    public static void initialize(FragmentManager fragmentManager)
    {
        //Remove all existing fragments
        for (Fragment fragment : fragmentManager.getFragments())
        {
            if (fragment != null)
            {
                // Each fragment is removed in its own committed transaction; commit schedules the
                // work instead of running it immediately.
                fragmentManager.beginTransaction()
                               .remove(fragment)
                               .commit();
            }
        }

        //Remove fragments in backstack
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++)
        {
            // Fragments named by back-stack entries are also looked up by tag and removed; the
            // entries themselves stay on the back stack.
            Fragment fragment =
                    fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(i)
                                                                     .getName());
            if (fragment != null)
            {
                fragmentManager.beginTransaction()
                               .remove(fragment)
                               .commit();
            }
        }
    }

    public static boolean isMainFragmentShowing()
    {
        // A registered main fragment counts as showing only while its view is available.
        return mainFragment != null && mainFragment.isViewAvailable();
    }

    public static <C> boolean isShowingFragment(Class<C> fragmentClass)
    {
        // Matches the exact class only, so subclasses do not count; a current fragment must exist.
        return FragmentNavigator.getCurrentFragment()
                                .getClass()
                                .equals(fragmentClass);
    }

    public static void popToConversationListFragment()
    {
        // Any full-screen dialog is dismissed first. Then one of three cases applies: switch the
        // tab on a showing main fragment, pop back to a main fragment on the back stack, or create
        // a new one.
        if (FullScreenContainerDialog.isShowing())
        {
            FullScreenContainerDialog.getInstance()
                                     .dismiss();
        }

        if (isMainFragmentShowing())
        {
            mainFragment.switchToConversationsTab();
        } else if (popToFragment(MainFragment.class))
        {
            // The popped-to main fragment is not showing yet, so the static flag is set instead of
            // switching tabs directly.
            MainFragment.conversationsNeedsToLoad = true;
        } else
        {
            // With no main fragment anywhere, a new one aimed at conversations is shown and the
            // back stack is cleared.
            FragmentNavigator.showFragment(MainFragment.create(MainFragment.Target.CONVERSATIONS),
                                           true);
        }
    }

    /**
     * Searches backstack for a given Fragment. If it's found, it will navigate
     * to that Fragment.
     *
     * @param tag The tag of the Fragment to search for
     * @return True if the Fragment was found, false otherwise.
     */
    public static boolean popToFragment(String tag)
    {
        // The tag is looked up in the main activity's manager; the pop itself happens
        // asynchronously.
        Fragment fragment = MBApplication.getMainActivity()
                                         .getSupportFragmentManager()
                                         .findFragmentByTag(tag);
        if (fragment != null)
        {
            FragmentNavigator.popToFragment(fragment);
            return true;
        }

        return false;
    }

    public static void popToLastNetworkContext()
    {
        if (FullScreenContainerDialog.isShowing())
        {
            FullScreenContainerDialog.getInstance()
                                     .dismiss();
        }

        if (isMainFragmentShowing())
        {
            FragmentNavigator.getMainFragment()
                             .popToLastNetworkContext();
        } else if (popToFragment(MainFragment.class))
        {
            // popBackStack is asynchronous, so pending transactions are run now, letting
            // isMainFragmentShowing see the restored main fragment; if it is still not showing,
            // nothing further happens.
            MBApplication.getMainActivity()
                         .getSupportFragmentManager()
                         .executePendingTransactions();
            if (isMainFragmentShowing())
            {
                FragmentNavigator.getMainFragment()
                                 .popToLastNetworkContext();
            }
        } else
        {
            // With no main fragment at all, a PopToNetworkRoot command is sent on the navigation
            // bus in the application scope.
            MBApplication.getNavigationBus()
                         .send(new PopToNetworkRoot(), MBApplication.getScope());
        }
    }

    public static void popToNotificationsFragment()
    {
        if (FullScreenContainerDialog.isShowing())
        {
            FullScreenContainerDialog.getInstance()
                                     .dismiss();
        }

        if (isMainFragmentShowing())
        {
            // Follows the same three cases as popToConversationListFragment, using the
            // notifications tab and its static load flag.
            mainFragment.switchToNotificationTab();
        } else if (popToFragment(MainFragment.class))
        {
            MainFragment.notificationsContainerNeedsToLoad = true;
        } else
        {
            FragmentNavigator.showFragment(MainFragment.create(MainFragment.Target.NOTIFICATION),
                                           true);
        }
    }

    public static void popToProfileFragment()
    {
        if (FullScreenContainerDialog.isShowing())
        {
            FullScreenContainerDialog.getInstance()
                                     .dismiss();
        }

        if (isMainFragmentShowing())
        {
            // Follows the same three cases again, using the profile tab and profileNeedsToLoad.
            mainFragment.switchToProfileTab();
        } else if (popToFragment(MainFragment.class))
        {
            MainFragment.profileNeedsToLoad = true;
        } else
        {
            FragmentNavigator.showFragment(MainFragment.create(MainFragment.Target.PROFILE), true);
        }
    }

    public static void printFragmentStack() {
        // Dumps the main activity's fragment tree to the debug log.
        FragmentNavigator.printFragmentStack(MBApplication.getMainActivity().getSupportFragmentManager());
    }

    public static void registerMainFragment(MainFragment mainFragment)
    {
        // Later main-fragment requests go straight to it once its view is available; requests
        // queued earlier still wait for resumeCachedMainFragmentUIActions.
        FragmentNavigator.mainFragment = mainFragment;
    }

    public static void resumeCachedActivityUIActions()
    {
        // Actions run in insertion order, and the list is cleared only after all of them have run.
        for (MNAction action : pendingActivityActions)
        {
            action.run();
        }
        pendingActivityActions.clear();
    }

    public static void resumeCachedMainFragmentUIActions()
    {
        for (MNAction action : pendingMainFragmentActions)
        {
            action.run();
        }
        pendingMainFragmentActions.clear();
    }

    public static void setReturnIntent(Intent intent)
    {
        // Only a showing full-screen dialog receives the intent; otherwise the intent goes
        // nowhere.
        if (FullScreenContainerDialog.isShowing())
        {
            FullScreenContainerDialog.getInstance()
                                     .setReturnIntent(intent);
        }
    }

    public static void showDialog(DialogFragment dialog)
    {
        // With no active activity, the dialog is wrapped in an ActionRunnable and queued for
        // resumeCachedActivityUIActions instead of being shown.
        if (MBApplication.getMainActivity() == null || !MBApplication.getMainActivity()
                          .isActive())
        {
            pendingActivityActions.add(new ActionRunnable(dialog, 0));
            return;
        }

        FragmentNavigator.closeDrawerIfOpen();

        // Tagged with getFragmentTag so the dialog can be found again by tag.
        dialog.show(MBApplication.getMainActivity()
                                 .getSupportFragmentManager(),
                    getFragmentTag(dialog));
    }

    /** Opens a space (its feed or about page), as the app opens a space elsewhere. */
    public static void showSpace(OwnableSpace space)
    {
        // The command carries only the space id.
        NavigationCommandsKt.sendNavigationCommand(new NavigateToSpace(space.getId()));
    }

    /** Shows a purchased bundle's plan settings; the screen fetches the full bundle by its id. */
    public static void showPurchasedBundle(PurchasedBundleTinyData bundle)
    {
        // A bundle object holding nothing but the id is passed to the plan screen.
        PurchasedBundleData data = new PurchasedBundleData();
        data.setId(bundle.getId());
        showFragment(SettingsPlanFragment.Companion.create(data));
    }

    /**
     * The avatar picker of the profile editor: a photo from the library over the current screen,
     * staged on the current user as the new avatar (the editor shows it when it next rebuilds).
     */
    public static void showAvatarPhotoEditor()
    {
        // The fragment is captured now; requireContext throws later if it has been detached by the
        // time the pick returns.
        MBFragment fragment = getCurrentFragment();
        ExternalServiceHelper.openPhotoGallery(fragment, 0, picked -> {
            // Only an MNOptional result is unwrapped; anything else counts as nothing picked.
            Object value = picked instanceof MNOptional ? ((MNOptional<?>) picked).getValue() : null;
            if (!(value instanceof LocalFileInfo) || ((LocalFileInfo) value).getUri() == null) return;
            // try-with-resources closes the stream once decoding is done.
            try (java.io.InputStream in = fragment.requireContext().getContentResolver().openInputStream(((LocalFileInfo) value).getUri()))
            {
                android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeStream(in);
                // A stream that does not decode to a bitmap leaves the avatar unchanged.
                if (bitmap != null) User.current().setNewAvatar(bitmap);
            }
        });
    }

    /** The cover photo picker of the profile editor (preset covers or a photo from the library). */
    public static void showCoverPhotoEditor()
    {
        // Shown through showDialog, so it is queued when the activity is not active.
        showDialog(new CoverPhotoDialog());
    }

    /**
     * Opens the location picker for the profile editor (it sets the picked place on the current
     * user without saving); once it closes with a new place, onPicked hears its name and, when
     * useDeviceLocation, its coordinates.
     */
    public static void showDeviceLocationPicker(MNString description, MBFragment fragment,
                                                Function2<? super String, ? super Location, Unit> onPicked,
                                                boolean useDeviceLocation)
    {
        SearchLocationFragment picker = new SearchLocationFragment();
        picker.setSaveOnServer(false);
        // The location from before picking is captured so onDestroy can tell whether a new place
        // was chosen.
        final String before = User.current().getLocation();
        picker.getLifecycle().addObserver(new DefaultLifecycleObserver()
        {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner)
            {
                User user = User.current();
                // An unchanged location means no callback at all, not a callback with null values.
                if (user.getLocation().equals(before))
                {
                    return;
                }
                Location geo = null;
                if (useDeviceLocation)
                {
                    // Builds a Location from the user's stored coordinates with provider name
                    // "picker"; it stays null when device location was not requested.
                    geo = new Location("picker");
                    geo.setLatitude(user.getLatitude());
                    geo.setLongitude(user.getLongitude());
                }
                onPicked.invoke(user.getLocation(), geo);
            }
        });
        // The observer is added before the picker is shown, so the picker's destruction is
        // observed.
        showFragment(picker);
    }

    /**
     * Opens the segment picker for the profile editor (it sets the picked segment on the current
     * user without saving); when it closes, onPicked runs if the segment changed, else onCancel.
     */
    public static void showMemberSegmentPicker(MBFragment fragment, SegmentData segment,
                                               Function0<Unit> onPicked, Function0<Unit> onCancel)
    {
        SearchSegmentFragment picker = new SearchSegmentFragment();
        picker.setSaveOnServer(false);
        // Runs when the picker is destroyed; exactly one of onPicked or onCancel fires, chosen by
        // comparing the user's segment id with the id of the segment passed in.
        picker.getLifecycle().addObserver(new DefaultLifecycleObserver()
        {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner)
            {
                if (User.current().getSegmentId() != segment.id) onPicked.invoke();
                else onCancel.invoke();
            }
        });
        showFragment(picker);
    }

    /** Shows the fragment in place of the current one: no back-stack entry is added for it. */
    public static void replace(MBFragment fragment)
    {
        // Marks the fragment skip-on-back, so a fragment shown after it inherits its parent tag
        // and navigating up from that later fragment passes over it.
        showFragment(fragment, false, true, 1);
    }

    public static void showFragment(MBFragment fragment)
    {
        // Defaults are to keep the back stack and use animation id 1.
        showFragment(fragment, false, 1);
    }

    /**
     * Shows a Fragment that is expected to return a result. The current
     * Fragment is prepared to receive the result under a newly generated
     * request id, which is passed to the shown Fragment in its arguments.
     *
     * @param fragment the Fragment to show
     * @return The request id of the result
     */
    public static String showFragmentForResult(@NotNull MBFragment fragment)
    {
        // Arguments are created when absent, so the request id has somewhere to be stored.
        if (fragment.getArguments() == null)
        {
            fragment.setArguments(new Bundle());
        }

        Bundle fragmentArgs = fragment.getArguments();
        // A current fragment must exist: the id is generated for it, and it is told to expect a
        // result under that id before the new fragment is shown.
        String requestId = IdFactory.generate(FragmentNavigator.getCurrentFragment());

        FragmentNavigator.getCurrentFragment().prepareForFragmentResult(requestId);

        fragmentArgs.putString("result_request_id", requestId);

        // Shown through the default overload, so routing follows the fragment's own flags.
        FragmentNavigator.showFragment(fragment);

        return requestId;
    }

    public static void unregisterMainFragment()
    {
        // After this, isMainFragmentShowing is false, so main-fragment show requests are queued
        // rather than handed over.
        mainFragment = null;
    }

    public static void printFragmentStack(@NotNull FragmentManager fragmentManager) {

        StringBuilder sb = new StringBuilder()
                .append("Fragment Stack:")
                .append("\n");

        // The dump starts four spaces in, under the header line.
        FragmentNavigator.appendFragmentManagerState(sb, fragmentManager, 4);

        Log.d("FragmentNavigator", sb.toString());
    }

    public static void showFragment(MBFragment fragment,
                                    OnDialogDismissListener fullScreenDialogDismissListener)
    {
        // Keeps the back stack and uses animation 1; the listener is attached only on the
        // popup-navigation path.
        showFragment(fragment, false, 1,
                     fullScreenDialogDismissListener);
    }

    /**
     * Searches backstack for a given Fragment. If it's found, it will navigate
     * to that Fragment.
     *
     * @param fragmentClass The Fragment class to search for
     * @return True if it was found, False otherwise.
     */
    public static <T extends MBFragment> boolean popToFragment(
            Class<T> fragmentClass)
    {
        // Looks up the class in the activity manager and returns false without navigating when no
        // instance exists.
        Fragment fragment = findFragmentInBackstack(fragmentClass);
        if (fragment != null)
        {
            FragmentNavigator.popToFragment(fragment);
            return true;
        }

        return false;
    }

    public static void showFragment(MBFragment fragment,
                                    int animationId)
    {
        showFragment(fragment, false, animationId);
    }

    public static void showFragment(MBFragment fragment,
                                    int animationId,
                                    OnDialogDismissListener fullScreenDialogDismissListener)
    {
        showFragment(fragment, false, animationId,
                     fullScreenDialogDismissListener);
    }

    public static void popToFragment(Fragment fragment)
    {
        // popBackStack with flags 0 pops every entry above the named one and keeps that entry, so
        // the fragment ends up on top; the name must equal getFragmentTag, as showFragment
        // arranges.
        MBApplication.getMainActivity()
                     .getSupportFragmentManager()
                     .popBackStack(getFragmentTag(fragment), 0);
    }

    public static void showFragment(MBFragment fragment,
                                    boolean clearBackStack)
    {
        // These overloads all funnel into the seven-argument showFragment with the activity
        // container and defaults for the values they leave out.
        showFragment(fragment, clearBackStack, 1);
    }

    public static void showFragment(MBFragment fragment,
                                    boolean clearBackStack,
                                    int animationId)
    {
        showFragment(fragment, clearBackStack, animationId,
                     R.id.activity_fragment_container, false, false,
                     null);
    }

    public static void showFragment(MBFragment fragment,
                                    boolean clearBackStack,
                                    boolean skipOnBack,
                                    int animationId)
    {
        // Besides replace, this is the only overload that passes skipOnBack through.
        showFragment(fragment, clearBackStack, animationId,
                     R.id.activity_fragment_container, skipOnBack,
                     false, null);
    }

    public static void showFragment(MBFragment fragment,
                                    boolean clearBackStack,
                                    int animationId,
                                    OnDialogDismissListener fullScreenDialogDismissListener)
    {
        showFragment(fragment, clearBackStack, animationId,
                     R.id.activity_fragment_container, false, false,
                     fullScreenDialogDismissListener);
    }

    /**
     * Shows a fragment in the full screen container dialog, inside the main
     * fragment, or in the activity's container. When the target is not ready,
     * the request is cached and replayed later.
     **/
    public static synchronized void showFragment(@Nullable MBFragment fragment,
                                                 boolean clearBackStack,
                                                 int animationId,
                                                 @IdRes int containerId,
                                                 boolean skipOnBack,
                                                 boolean forceDismiss,
                                                 OnDialogDismissListener fullScreenDialogDismissListener)
    {
        // A null fragment is ignored.
        if (fragment == null)
        {
            return;
        }

        // The fragment's own flag can switch skip-on-back on but never off.
        skipOnBack = skipOnBack || fragment.isSkipOnBack();
        FragmentNavigator.closeDrawerIfOpen();

        if (fragment.isPopupNavigation())
        {
            // The parent tag is linked before the push, while the current fragment is still the
            // outgoing one.
            linkParentTag(skipOnBack, fragment);

            if (FullScreenContainerDialog.isShowing())
            {
                if (fullScreenDialogDismissListener != null)
                {
                    // A caller's listener is added to the dialog that is already showing, which
                    // receives the fragment instead of a second dialog being opened.
                    FullScreenContainerDialog.getInstance()
                                             .addOnDismissListener(fullScreenDialogDismissListener);
                }

                FullScreenContainerDialog.getInstance()
                                         .pushFragment(
                                                 fragment,
                                                 !skipOnBack,
                                                 1,
                                                 skipOnBack);
                return;
            }

            // The first fragment is handed over through static state before the dialog is built.
            // The dialog then goes through showDialog, so it is queued like any other dialog when
            // the activity is inactive.
            FullScreenContainerDialog.setInitialFragment(fragment);
            MBDialog dialog =
                    new FullScreenContainerDialog();

            if (fullScreenDialogDismissListener != null)
            {
                dialog.addOnDismissListener(fullScreenDialogDismissListener);
            }

            // The default listener is added after any caller listener.
            dialog.addOnDismissListener(DefaultDismissListener.DEFAULT);

            showDialog(dialog);
            return;
        }

        if (fragment.shouldDisplayInMainFragment())
        {
            if (isMainFragmentShowing())
            {
                // The main fragment takes the child first, and only then is a full-screen dialog
                // dismissed.
                mainFragment.handleShowChildFragment(fragment);

                if (FullScreenContainerDialog.isShowing())
                {
                    FullScreenContainerDialog.getInstance()
                                             .dismiss();
                }
            } else
            {
                // When the main fragment is not showing, the whole request is queued with its
                // arguments for resumeCachedMainFragmentUIActions; this branch never falls back to
                // the activity container.
                pendingMainFragmentActions.add(
                        new PendingActivityShow(
                                fragment,
                                clearBackStack,
                                animationId,
                                containerId,
                                skipOnBack,
                                forceDismiss,
                                fullScreenDialogDismissListener));
            }
            return;
        }

        if (MBApplication.getMainActivity() != null &&
            MBApplication.getMainActivity()
                         .isActive())
        {
            // forceDismiss selects the forced dismissal; otherwise a showing dialog is dismissed
            // normally.
            if (forceDismiss)
            {
                FullScreenContainerDialog.forceDismissIfShowing(true);
            } else
            {
                FullScreenContainerDialog.dismissIfShowing();
            }

            // A single-instance fragment whose class is already on the back stack is popped to,
            // and the new instance is discarded.
            if (fragment.isSingleBackstackInstance() && popToFragment(fragment.getClass()))
            {
                fragment.getFragmentTag();
                return;
            }

            FragmentActivity parentActivity = MBApplication.getMainActivity();

            if (clearBackStack)
            {
                // A null name with POP_BACK_STACK_INCLUSIVE pops every entry before the new
                // transaction is built.
                parentActivity.getSupportFragmentManager()
                              .popBackStack((String) null,
                                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

            FragmentTransaction transaction =
                    parentActivity.getSupportFragmentManager()
                                  .beginTransaction();

            AnimationHelper.setFragmentAnimation(transaction, animationId);

            // Both the tag and the back-stack name are getFragmentTag, which popToFragment and the
            // debug dump rely on.
            transaction.replace(containerId, fragment,
                                getFragmentTag(fragment));
            transaction.addToBackStack(getFragmentTag(fragment));

            // Linked before commit: the commit runs later, so getCurrentFragment still returns the
            // fragment being replaced.
            linkParentTag(skipOnBack, fragment);

            transaction.commit();

            return;
        }

        // With the activity missing or inactive, the request is queued with all its arguments for
        // resumeCachedActivityUIActions.
        PendingActivityShow pendingActivityShow =
                new PendingActivityShow(
                        fragment,
                        clearBackStack,
                        animationId,
                        containerId,
                        skipOnBack,
                        forceDismiss,
                        fullScreenDialogDismissListener);

        pendingActivityActions.add(pendingActivityShow);
    }

    // Shortcuts of the member feed's own-profile buttons and the settings lists.

    public static void showProfile(com.syrino.android.data.models.Person person)
    {
        // Opens the profile screen for the person's id.
        showFragment(com.syrino.android.features.profile.screens.ProfileFragment.createForUser(person.getId()));
    }

    public static void showSavedPosts()
    {
        showFragment(new com.syrino.android.features.feed.screens.SavedPostsFragment());
    }

    public static void showPlansAndPurchases()
    {
        showFragment(new com.syrino.android.features.settings.fragments.SettingsPurchasesFragment());
    }

    public static void showPersonalSettings()
    {
        showFragment(new com.syrino.android.features.settings.fragments.SettingsRootFragment());
    }

    public static void showNetworkSettings()
    {
        // Network settings open in the web UI rather than as a fragment.
        com.syrino.android.features.webui.WebUiNavigator.inNetwork().settings().show();
    }

    /** The post composer in the space ("ask a question"). */
    public static void showComposer(com.syrino.android.app.models.spaces.api.FlexSpace space)
    {
        showFragment(com.syrino.android.features.feed.screens.PostFragment.create(
                com.syrino.android.features.content.shared.data.DraftMiveRo.createForSpace(space)));
    }

    /** The poll composer in the space: pollType 0 multiple choice, 1 hot/cold, 2 percentage. */
    public static void showComposer(com.syrino.android.app.models.spaces.api.FlexSpace space, int pollType)
    {
        // pollType indexes this array, so 0 is list, 1 is continuous and 2 is percentage; any
        // other value throws ArrayIndexOutOfBoundsException.
        String[] pollTypes = {"list", "continuous", "percentage"};
        showFragment(com.syrino.android.features.feed.screens.PostFragment.create(
                com.syrino.android.features.content.shared.data.DraftPoll.createForSpace(space, pollTypes[pollType]), false));
    }
}
