/*
 * Decides whether freshly fetched Remote Config values should become the activated configs. It
 * compares the fetched container with the cached one, both captured as tasks at construction. When
 * the fetched values are new, it writes them into the activated configs cache and continues on the
 * instance's executor with ConfigUserMenuCallbacks; otherwise it returns a completed task holding
 * false. The task passed to then is not read.
 */
package app.config;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import java.util.Objects;

public final class RemoteConfigFetchContinuation implements Continuation {
    public final FirebaseRemoteConfig remoteConfig;
    public final Task fetchedTask;
    public final Task cachedTask;

    public RemoteConfigFetchContinuation(FirebaseRemoteConfig firebaseRemoteConfig, Task fetchedTask, Task cachedTask) {
        this.remoteConfig = firebaseRemoteConfig;
        this.fetchedTask = fetchedTask;
        this.cachedTask = cachedTask;
    }

    @Override
    public Object then(Task task) {
        FirebaseRemoteConfig firebaseRemoteConfig = remoteConfig;
        Task fetched = fetchedTask;
        Task cached = cachedTask;
        Objects.requireNonNull(firebaseRemoteConfig);
        boolean isFresh = true;
        if (fetched.isSuccessful() && fetched.getResult() != null) {
            ConfigContainer result = (ConfigContainer) fetched.getResult();
            // Stale when the cached configs carry the same fetch time.
            if (cached.isSuccessful() && !(((ConfigContainer) cached.getResult()) == null || !result.getFetchTime().equals(((ConfigContainer) cached.getResult()).getFetchTime()))) {
                isFresh = false;
            }
            return !isFresh ? Tasks.forResult(Boolean.FALSE) : firebaseRemoteConfig.activatedConfigsCache.put(result).continueWith(firebaseRemoteConfig.executor, new ConfigUserMenuCallbacks(firebaseRemoteConfig));
        }
        // A failed fetch or a null fetched result also yields false, so callers get false both for
        // nothing new and for nothing fetched.
        return Tasks.forResult(Boolean.FALSE);
    }
}
