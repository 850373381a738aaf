/*
 * Stand-in for the rest of the in-app rate-request library (net.dornelin.irr, with its rule engine
 * net.dornelin.ruli), of which the first commit holds two files (src/main/java/net/dornelin/irr);
 * no package registry reachable here serves it. The counting is real: it lives in
 * SharedPreferences and is read back through PreferenceValue.
 */
package net.dornelin.ruli;

/** A value that a rule reads, fresh on every get(). */
public abstract class Value<T> {
    public abstract T get();

    /** The current value as text. */
    public String describe() {
        return String.valueOf(get());
    }
}
