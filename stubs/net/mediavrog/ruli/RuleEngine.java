/*
 * Stand-in for the rest of the in-app rate-request library (net.mediavrog.irr, with its rule engine
 * net.mediavrog.ruli), of which the first commit holds two files (src/main/java/net/mediavrog/irr);
 * no package registry reachable here serves it. The counting is real: it lives in
 * SharedPreferences and is read back through PreferenceValue.
 */
package net.mediavrog.ruli;

/** Decides whether its rule holds now. */
public interface RuleEngine {
    boolean evaluate();
}
