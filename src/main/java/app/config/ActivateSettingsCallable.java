/*
 * A deferred step that, when called, writes the held settings into the Remote Config instance's
 * metadata and returns null. Nothing changes until call runs, and a null config instance fails
 * with NullPointerException only at that point.
 */
package app.config;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.concurrent.Callable;

public final class ActivateSettingsCallable implements Callable {
    public final FirebaseRemoteConfig remoteConfig;
    public final FirebaseRemoteConfigSettings settings;

    public ActivateSettingsCallable(FirebaseRemoteConfig firebaseRemoteConfig, FirebaseRemoteConfigSettings firebaseRemoteConfigSettings) {
        this.remoteConfig = firebaseRemoteConfig;
        this.settings = firebaseRemoteConfigSettings;
    }

    @Override
    public final Object call() {
        this.remoteConfig.frcMetadata.setConfigSettings(this.settings);
        return null;
    }
}
