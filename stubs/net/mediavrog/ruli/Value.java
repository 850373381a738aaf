/*
 * Stand-in for the rest of the in-app rate-request library (net.mediavrog.irr, with its rule engine
 * net.mediavrog.ruli), of which the first commit holds two files (src/main/java/net/mediavrog/irr);
 * no package registry reachable here serves it. The counting is real: it lives in
 * SharedPreferences and is read back through PreferenceValue.
 */
package net.mediavrog.ruli;

/** A value that a rule reads, fresh on every get(). */
public abstract class Value<T> {
    public abstract T get();

    /** The current value as text. */
    public String describe() {
        return String.valueOf(get());
    }
}
