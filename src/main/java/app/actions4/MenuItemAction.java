/*
 * Several unrelated UI actions share this one MNAction type, chosen by an int mode fixed at
 * construction; runThrows switches on that mode each time it runs. The seven constants use modes 0
 * to 6, and modes 2 and 5 do nothing. Every mode other than 0 to 5, not only 6, reaches the
 * default branch and opens the notification settings screen.
 */
package app.actions4;

import app.calendar.CalendarSyncAction;

import com.syrino.android.app.analytics.Analytics;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.data.models.ActionWithTitle;
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.dialogs.SmallDialog;
import com.syrino.mb.R;

import java.io.Serializable;

/**
 * Stateless actions selected by mode.
 */
public final class MenuItemAction implements MNAction, Serializable {

    public static final MenuItemAction SHOW_SYNC_DIALOG = new MenuItemAction(0);
    public static final MenuItemAction HANDLE_BACK = new MenuItemAction(1);
    public static final MenuItemAction TAG_LOOKUP = new MenuItemAction(2);
    public static final MenuItemAction CLOSE_LOADING = new MenuItemAction(3);
    public static final MenuItemAction ADD_WALLET_LINK = new MenuItemAction(4);
    public static final MenuItemAction TOAST_UTIL = new MenuItemAction(5);
    public static final MenuItemAction NOTIFICATION_SETTINGS = new MenuItemAction(6);

    private final int mode;

    /**
     * The public constructor takes any int. For example, new MenuItemAction(9) matches no case and
     * behaves like NOTIFICATION_SETTINGS.
     */
    public MenuItemAction(int mode) {
        this.mode = mode;
    }

    @Override
    public void runThrows() {
        switch (mode) {
        case 0 -> { // SHOW_SYNC_DIALOG
            // Builds a two-entry dialog, one entry syncing the user's RSVPs and one syncing all
            // events, each titled by a string resource, and shows it at once.
            SmallDialog.SmallDialogBuilder builder = new SmallDialog.SmallDialogBuilder();
            builder.addAction(new ActionWithTitle(R.string.sync_my_rsvps, CalendarSyncAction.SYNC_MY_RSVPS));
            builder.addAction(new ActionWithTitle(R.string.sync_all_events, EventSyncAction.SYNC_ALL_EVENTS));
            builder.show();
        }
        case 1 -> { // HANDLE_BACK
            FragmentNavigator.handleBackPressed();
        }
        case 2 -> { // TAG_LOOKUP: nothing to do
        }
        case 3 -> { // CLOSE_LOADING
            LoadingDialog.close();
        }
        case 4 -> { // ADD_WALLET_LINK
            // Sends one fixed analytics event with these four strings, in this order.
            Analytics.sendEvent("clicked member_funnel", "click", "member_funnel",
                    "bundle_buy_crypto_wallet_form_add-wallet-link");
        }
        case 5 -> { // TOAST_UTIL: nothing to do
        }
        default -> { // NOTIFICATION_SETTINGS
            SettingsNotificationsFragment.Companion.create().show();
        }
        }
    }
}
