/*
 * Supplies SDK identification through a shared instance: fixed strings for build number, UUID, app
 * key and version, and a timestamp taken from the system clock.
 */
package app.stripe.config;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public final class SdkInfo implements SdkInfoProvider {

    public final static SdkInfo instance = new SdkInfo();

    @NotNull
    @Override
    public String getBuildNumber() {
        return "426";
    }

    @NotNull
    @Override
    public String getSdkUuid() {
        return "YOUR_SDK_UUID";
    }

    @NotNull
    @Override
    public String getAppKey() {
        return "YOUR_APP_KEY";
    }

    /**
     * @return whole seconds since the epoch, a dot, then the remaining milliseconds
     */
    @NotNull
    @Override
    public String getTimestamp() {
        long ms = System.currentTimeMillis();
        long sec = TimeUnit.MILLISECONDS.toSeconds(ms);
        // Example: 12,345 ms gives sec 12 and msec 345, so "12.345". The milliseconds are not
        // padded, so 12,005 ms gives "12.5".
        long msec = ms - TimeUnit.SECONDS.toMillis(sec);
        return sec+"."+msec;
    }

    @NotNull
    @Override
    public String getSdkVersion() {
        return "7";
    }
}
