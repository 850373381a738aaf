/*
 * Encodes navigation callbacks as int codes, with shared constants for 0 to 6. run passes the
 * action to ActionDispatcher, and runThrows switches on the code. It can replay a stored deferred
 * deep link, go back from the camera, conversation, notification settings or space management
 * screens, or launch the app settings. Four of the codes, 2 through 5, end in the same back call.
 */
package app.callbacks;

import app.dispatch4.ActionDispatcher;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.navigation.deeplink.DeepLinkContext;
import com.syrino.android.app.navigation.deeplink.DeepLinkManager;
import com.syrino.android.features.camera.screens.CameraFragment;
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment;
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment;
import com.syrino.android.features.settings.fragments.SpaceManagementFragment;

import java.io.Serializable;

public final class NavigationAction implements MNAction, Serializable {

   public static final NavigationAction noop = new NavigationAction(0);
   public static final NavigationAction clearDeepLink = new NavigationAction(1);
   public static final NavigationAction cameraBack = new NavigationAction(2);
   public static final NavigationAction conversationBack = new NavigationAction(3);
   public static final NavigationAction settingsBack = new NavigationAction(4);
   public static final NavigationAction spaceBack = new NavigationAction(5);
   public static final NavigationAction launchSettings = new NavigationAction(6);

   public final int type;

   public NavigationAction(int type) {
      this.type = type;
   }

   @Override
   public void run(){
      ActionDispatcher.dispatch(this);
   }

   @Override
   public final void runThrows() throws IllegalAccessException {
      switch (type) {
         case 0:
            break;
         case 1:
            // The static field is copied to a local once, so the null check and processLink see
            // the same link even if the field is reassigned in between; when no link is stored,
            // nothing happens.
            DeepLinkContext deferredLink = DeepLinkManager.deferredLink;
            if (deferredLink != null) {
               DeepLinkManager.INSTANCE.processLink(deferredLink);
            }
            break;
         case 2: {
            CameraFragment.Companion companion = CameraFragment.Companion;
            FragmentNavigator.handleBackPressed();
            break;
         }
         case 3: {
            BaseConversationDetailFragment.Companion companion = BaseConversationDetailFragment.Companion;
            FragmentNavigator.handleBackPressed();
            break;
         }
         case 4: {
            SettingsNotificationsFragment.Companion companion = SettingsNotificationsFragment.Companion;
            FragmentNavigator.handleBackPressed();
            break;
         }
         case 5: {
            SpaceManagementFragment.Companion companion = SpaceManagementFragment.Companion;
            FragmentNavigator.handleBackPressed();
            break;
         }
         // Code 6 and any unmatched value, such as -1 or 10, land here and open the app settings.
         default:
            AppUtil.launchAppSettings();
            break;
      }
   }
}
