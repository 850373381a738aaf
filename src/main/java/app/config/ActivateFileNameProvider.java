/*
 * A provider, exposed as one shared instance, whose get reads the Remote Config activate file name
 * constant and returns null.
 */
package app.config;

import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

public final class ActivateFileNameProvider implements Provider {

    public static final ActivateFileNameProvider instance = new ActivateFileNameProvider();

    @Override
    public Object get() {
        String activateFileName = RemoteConfigComponent.ACTIVATE_FILE_NAME;
        return null;
    }
}
