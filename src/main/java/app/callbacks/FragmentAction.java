/*
 * Represents screen-level callbacks as an int code, with shared constants for codes 0 to 6. run
 * hands the action to ActionDispatcher, and runThrows switches on the code to do the work. That
 * work includes closing the loading dialog and going back after an avatar save, sending a share
 * analytics event, popping the plan toggle screen and showing notification settings. Instances
 * hold nothing but the code, so two actions with equal codes behave the same.
 */
package app.callbacks;

import app.dispatch4.ActionDispatcher;

import com.syrino.android.app.analytics.Analytics;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.contexts.MainActivity;
import com.syrino.android.features.camera.screens.CameraFragment;
import com.syrino.android.features.invite.screens.ReferredUserJoinedFragment;
import com.syrino.android.features.profile.screens.BaseProfileFragment;
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment;
import com.syrino.android.features.settings.fragments.SettingsPlanToggleFragment;
import com.syrino.android.ui.dialogs.LoadingDialog;

import java.io.Serializable;

import timber.log.Timber;

/**
 * The only field is the int code, so a deserialized copy is a new object with the same code;
 * compare actions by type, not by reference.
 */
public final class FragmentAction implements MNAction, Serializable {

   public static final FragmentAction noop = new FragmentAction(0);
   public static final FragmentAction showMainActivity = new FragmentAction(1);
   public static final FragmentAction saveAvatar = new FragmentAction(2);
   public static final FragmentAction referralShare = new FragmentAction(3);
   public static final FragmentAction openProfile = new FragmentAction(4);
   public static final FragmentAction planToggleBack = new FragmentAction(5);
   public static final FragmentAction showNotifications = new FragmentAction(6);

   public final int type;

   public FragmentAction(int type) {
      this.type = type;
   }

   @Override
   public void run(){
      ActionDispatcher.dispatch(this);
   }

   @Override
   public final void runThrows() {
      // There is no range check: code 6 and any value above 5 or below 0, for example new
      // FragmentAction(9), fall to the default branch and show notification settings.
      switch (type) {
         case 0:

            break;
         case 1: {
            MainActivity.Companion companion = MainActivity.Companion;
            break;
         }
         case 2: {
            CameraFragment.Companion companion =  CameraFragment.Companion;
            Timber.Forest.d("New Avatar Saved to Server!");
            // The save is logged first, then the loading dialog is closed before the back
            // navigation pops the current screen.
            LoadingDialog.close();
            FragmentNavigator.handleBackPressed();
            break;
         }
         case 3: {
            ReferredUserJoinedFragment.Companion companion = ReferredUserJoinedFragment.Companion;
            Network.Companion network = Network.Companion;
            // network.current() is called twice, once for the id passed as a string and once for
            // the raw id, so each argument comes from its own read of the current network.
            Analytics.sendSharedEvent(
               "shared from invite accepted popup",
               "create",
               "space",
               String.valueOf(network.current().getId()),
               "referral link",
               network.current().getId());
            break;
         }
         case 4: {
            BaseProfileFragment.Companion companion = BaseProfileFragment.Companion;
            break;
         }
         case 5: {
            SettingsPlanToggleFragment.Companion companion = SettingsPlanToggleFragment.Companion;
            FragmentNavigator.handleBackPressed();

            break;
         }
         default:
            SettingsNotificationsFragment.Companion.create().show();
            break;
      }
   }
}
