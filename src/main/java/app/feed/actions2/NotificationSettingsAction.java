/*
 * Stateless singleton action that calls AppUtil.launchNotificationSettings each time it runs. Its
 * private constructor makes INSTANCE the only instance.
 */
package app.feed.actions2;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.managers.AppUtil;

import java.io.Serializable;

/**
 * Opens the notification settings.
 */
public final class NotificationSettingsAction implements MNAction, Serializable {

    public static final NotificationSettingsAction INSTANCE = new NotificationSettingsAction();

    private NotificationSettingsAction() {}

    @Override
    public void runThrows() {
        AppUtil.launchNotificationSettings();
    }
}
