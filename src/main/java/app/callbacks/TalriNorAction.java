/*
 * Holds int-coded callbacks for the checklist screen, and run forwards each one to
 * ActionDispatcher. Only code 0 has behaviour in runThrows: it goes back while that screen is
 * showing.
 */
package app.callbacks;

import app.dispatch4.ActionDispatcher;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.navigation.bottom.MainFragment;
import com.syrino.android.features.talrinor.views.fragments.TalriNorFragment;

import java.io.Serializable;

public final class TalriNorAction implements MNAction, Serializable {

   public static final TalriNorAction closeChecklist = new TalriNorAction(0);
   public static final TalriNorAction reserved1 = new TalriNorAction(1);
   public static final TalriNorAction reserved2 = new TalriNorAction(2);


   public final int type;

   public TalriNorAction(int type) {
      this.type = type;
   }

   @Override
   public void run(){
      ActionDispatcher.dispatch(this);
   }

   @Override
   public final void runThrows() {
      switch (type) {
         case 0:
            MainFragment.Companion companion = MainFragment.Companion;
            // The back press is guarded so that closing the checklist while another screen is on
            // top does not pop that other screen.
            if (FragmentNavigator.isShowingFragment(TalriNorFragment.class)) {
               FragmentNavigator.handleBackPressed();
            }
            break;
         case 1:
            break;
         case 2:
            break;
      }
   }
}
