/*
 * Handles the result of fetching an intermediate network's session. On success it reports true to
 * the stored callback and starts network sign-in onboarding. On failure it logs a warning naming
 * the network id and shows an error dialog whose follow-up action carries the same callback.
 * accept goes through ConsumerBridge rather than calling acceptThrows directly.
 */
package app.callbacks6;

import app.conference.ArgumentChecks;
import app.dispatch4.ConsumerBridge;

import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.managers.AppSessionResult;
import com.syrino.android.features.onboarding.models.Onboarding;
import com.syrino.android.ui.utils.DialogUtil;

import java.io.Serializable;

import timber.log.Timber;

public final class NetworkSignInConsumer implements MNConsumer, Serializable {
    public final MNConsumer $onComplete;
    public final long $networkId;

    public NetworkSignInConsumer(MNConsumer mNConsumer, long j) {
        this.$onComplete = mNConsumer;
        this.$networkId = j;
    }

    @Override
    public void accept(Object obj) {
        ConsumerBridge.accept(this, obj);
    }

    @Override
    public final void acceptThrows(Object obj) {
        // The argument must be an AppSessionResult; any other type throws ClassCastException here.
        AppSessionResult appSessionResult = (AppSessionResult) obj;
        if (ArgumentChecks.checkNotNullAndIsSuccessful(this.$onComplete, "$onComplete", appSessionResult, "result")) {
            Timber.Forest.d("Set Intermediate Network. Starting Onboarding...", new Object[0]);
            // The callback hears true before navigation starts, so it is told of success while
            // onboarding has only just begun.
            MNCallback.safeInvoke(this.$onComplete, Boolean.valueOf(true));
            Onboarding.INSTANCE.getNavigator().beginNetworkSignIn();
            return;
        }
        Timber.Forest forest = Timber.Forest;
        // The warning joins the network id and the error message, e.g. id 42 with message
        // "timeout" gives "Failed to fetch Intermediate Network 42: timeout".
        StringBuilder append = new StringBuilder().append("Failed to fetch Intermediate Network ").append(this.$networkId).append(": ");
        Throwable originalError = appSessionResult.getOriginalError();
        forest.w(append.append(originalError.getMessage()).toString(), new Object[0]);
        // The same completion callback is passed into the dialog's action with type 1, so the
        // failure path can still reach the caller.
        DialogUtil.showError(appSessionResult.getOriginalError(), new RoutedCallbackAction(this.$onComplete, 1));
    }
}
