/*
 * Reports whether text is null or blank through one shared instance, checking null first so that
 * TextChecks.isBlank never receives null.
 */
package app.stripe.check;

import text.TextChecks;

import org.jetbrains.annotations.Nullable;

public final class BlankChecker {
    public static final BlankChecker instance = new BlankChecker();

    public final boolean isNullOrBlank(@Nullable String text) {
        return text == null || TextChecks.isBlank(text);
    }
}
