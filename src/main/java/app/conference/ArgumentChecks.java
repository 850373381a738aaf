package app.conference;

import com.syrino.android.app.managers.AppSessionResult;

import java.util.Objects;

/**
 * String building step of the log formatter, beside ConfHelper.newBuilder.
 */
public final class ArgumentChecks {
    private ArgumentChecks() { }

    public static String appendAndBuild(StringBuilder sb, long value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    /** Kotlin's non-null checks of a callback and a session result (by name), then whether the result is a success. */
    public static boolean checkNotNullAndIsSuccessful(Object value, String valueName, AppSessionResult result, String resultName) {
        Objects.requireNonNull(value, valueName);
        Objects.requireNonNull(result, resultName);
        return result.isSuccess();
    }
}
