/*
 * A success continuation, shared as one instance, that discards a config fetch response and yields
 * an already completed task with a null result.
 */
package app.config;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

public final class FetchResponseToNull implements SuccessContinuation {

    public static final FetchResponseToNull instance = new FetchResponseToNull();

    @Override
    public final Task then(Object obj) {
        // The cast still throws ClassCastException if the previous task produced anything other
        // than a fetch response.
        final ConfigFetchHandler.FetchResponse response = (ConfigFetchHandler.FetchResponse) obj;
        return Tasks.forResult(null);
    }
}
