/*
 * Registers the device's Firebase messaging token with the app's backend. Both entry paths first
 * fetch the current instance id, then send its token through AppConfig.updateDeviceToken. When an
 * update fails and the token is blank, push delivery is turned off for the current user. A shared
 * static flag keeps a second update from starting while one is pending.
 */
package com.syrino.android.contexts.services;

import android.app.IntentService;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.data.models.User;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class RegistrationIntentService extends IntentService
{
    public static final String[] defaultTopics = { "global" };

    /**
     * Set while an update is pending and cleared in both callbacks; while it is set, new update
     * calls return at once.
     */
    public static AtomicBoolean tokenUpdateInProgress = new AtomicBoolean( false );

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent)
    {
        fetchInstanceId( instanceIdResult -> {
            String token = instanceIdResult.getToken();
            // Success is ignored; on failure only the blank-token check runs.
            updateFCMInstallation( token, () -> { }, err -> disablePushIfBlank( token ) );
        }, e -> Timber.e(e, "Exception while requesting FCM token"));
    }

    public static void updateFCMInstallation(MNAction success, MNConsumer<CommandError> failure) {
        fetchInstanceId(
            instanceIdResult ->
                    updateFCMInstallation(instanceIdResult.getToken(), success, failure),
            e -> failure.accept(new CommandError(e))
        );
    }

    public static void fetchInstanceId(MNConsumer<InstanceIdResult> next, MNConsumer<Exception> error) {
        // A NullPointerException thrown while reaching Firebase is passed to error, so callers see
        // one failure path.
        try {
            FirebaseInstanceId
                    .getInstance()
                    .getInstanceId()
                    .addOnSuccessListener(next::accept)
                    .addOnFailureListener(error::accept);
        }
        catch (NullPointerException e) {
            error.accept(e);
        }
    }

    public static void updateFCMInstallation(String token, MNAction success, MNConsumer<CommandError> failure)
    {
        // A skipped call invokes neither success nor failure.
        if (tokenUpdateInProgress.get()) { return; }
        tokenUpdateInProgress.set(true);

        AppConfig.updateDeviceToken(token, s -> {
            tokenUpdateInProgress.set(false);
            success.run();
        }, e -> {
            tokenUpdateInProgress.set(false);
            disablePushIfBlank(token);
            failure.accept(e);
        });
    }

    public static void disablePushIfBlank(String token) {
        // isBlank is true for null, empty or whitespace-only tokens, e.g. " ".
        if (StringUtils.isBlank(token)) {
            User.current().setNotificationDeliverySetting("push", false);
        }
    }
}
