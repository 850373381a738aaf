/*
 * Encodes miscellaneous UI callbacks as int codes, with shared constants for 0 to 6. run passes
 * the action to ActionDispatcher, while runThrows switches on the code to open the main drawer, go
 * back from the own profile screen or empty the shared search results.
 */
package app.callbacks;

import app.dispatch4.ActionDispatcher;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.features.chat.data.Conversation;
import com.syrino.android.features.profile.screens.BaseProfileFragment;
import com.syrino.android.features.profile.screens.ProfileFragment;
import com.syrino.android.features.search.SearchResults;
import com.syrino.android.features.search.viewmodel.SearchFragmentModel;

import java.io.Serializable;

public final class MiscAction implements MNAction, Serializable {

   public static final MiscAction openMainDrawer = new MiscAction(0);
   public static final MiscAction reserved1 = new MiscAction(1);
   public static final MiscAction openConversation = new MiscAction(2);
   public static final MiscAction openProfileFragment = new MiscAction(3);
   public static final MiscAction openOwnProfile = new MiscAction(4);
   public static final MiscAction clearSearchResults = new MiscAction(5);
   public static final MiscAction reserved2 = new MiscAction(6);

   public final int type;

   public MiscAction(int type) {
      this.type = type;
   }

   @Override
   public void run(){
      ActionDispatcher.dispatch( this);
   }

   @Override
   public final void runThrows() {
      // There is no default branch, so a code outside 0 to 6, such as 7 or -1, matches no case and
      // returns without doing anything.
      switch (type) {
         case 0:
            MBApplication.getMainActivity().openDrawer( false );
            break;
         case 1:
            break;
         case 2: {
            Conversation.Companion companion = Conversation.Companion;
            break;
         }
         case 3: {
            BaseProfileFragment.Companion companion = BaseProfileFragment.Companion;
            break;
         }
         case 4: {
            ProfileFragment.Companion companion = ProfileFragment.Companion;
            FragmentNavigator.handleBackPressed();
            break;
         }
         case 5: {
            SearchFragmentModel.Companion companion = SearchFragmentModel.Companion;
            // SearchResults.INSTANCE is a single shared object, so clearing it empties the results
            // for every reader of it, not only for this screen's view model.
            SearchResults.INSTANCE.clear();
            break;
         }
         case 6:
            break;
      }
   }
}
