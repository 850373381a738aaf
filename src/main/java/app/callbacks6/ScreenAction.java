/*
 * Serializable action with seven shared constants, each an integer type that picks a UI step in
 * runThrows. Types 0 to 2 do nothing, 3 handles back through the fragment navigator, 5 closes the
 * loading dialog and any value not matched by a case makes the main activity handle back. run
 * passes the object to ActionDispatcher for every type.
 */
package app.callbacks6;

import app.dispatch4.ActionDispatcher;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.features.events.screens.RsvpMembersFragment;
import com.syrino.android.features.media.video.screens.VideoDialog;
import com.syrino.android.features.settings.fragments.billing.UpdateCardFragment;
import com.syrino.android.presenters.utils.RxUtil;
import com.syrino.android.ui.dialogs.LoadingDialog;

import java.io.Serializable;

public final class ScreenAction implements MNAction, Serializable {
    public static final ScreenAction PASS_THROUGH;
    public static final ScreenAction PASS_THROUGH_ALT;
    public static final ScreenAction PASS_THROUGH_EXTRA;
    public static final ScreenAction RSVP_BACK;
    public static final ScreenAction VIDEO_DIALOG_CHECK;
    public static final ScreenAction UPDATE_CARD_CLOSE;
    public static final ScreenAction MAIN_ACTIVITY_BACK;

    static {
        PASS_THROUGH = new ScreenAction(0);
        PASS_THROUGH_ALT = new ScreenAction(1);
        PASS_THROUGH_EXTRA = new ScreenAction(2);
        RSVP_BACK = new ScreenAction(3);
        VIDEO_DIALOG_CHECK = new ScreenAction(4);
        UPDATE_CARD_CLOSE = new ScreenAction(5);
        MAIN_ACTIVITY_BACK = new ScreenAction(6);
    }

    /**
     * Selects the branch in runThrows; values below 0 or above 6 behave like 6 because they fall
     * to the default branch.
     */
    public final int type;

    public ScreenAction(int i) {

        this.type = i;
    }

    @Override
    public final void runThrows() {
        switch (this.type) {
            // These three types share one branch and return at once, so their constants differ
            // only by type value.
            case 0:
            case 1:
            case 2:
                return;
            case 3: {
                RsvpMembersFragment.Companion companion = RsvpMembersFragment.Companion;
                // Back handling goes to the fragment navigator here, while the default branch
                // sends it to the main activity instead.
                FragmentNavigator.handleBackPressed();
                return;
            }
            case 4: {
                boolean showing = VideoDialog.isShowing;
                return;
            }
            case 5: {
                UpdateCardFragment.Companion companion = UpdateCardFragment.Companion;
                LoadingDialog.close();
                return;
            }
            // Reached by type 6 and by any value with no case, all of which trigger the main
            // activity's back handling.
            default: {
                RxUtil util = RxUtil.INSTANCE;
                MBApplication.getMainActivity().onBackPressed();
                return;
            }
        }
    }

    @Override
    public void run() {
        // Every case makes the same call, so run behaves identically for all types and only
        // runThrows tells them apart.
        switch (this.type) {
            case 0:
                ActionDispatcher.run(this);
                return;
            case 1:
                ActionDispatcher.run(this);
                return;
            case 2:
                ActionDispatcher.run(this);
                return;
            case 3:
                ActionDispatcher.run(this);
                return;
            case 4:
                ActionDispatcher.run(this);
                return;
            case 5:
                ActionDispatcher.run(this);
                return;
            default:
                ActionDispatcher.run(this);
                return;
        }
    }
}
