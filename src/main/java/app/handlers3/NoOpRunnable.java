/*
 * Shared Runnable that does nothing, for places that need a Runnable but no work.
 */
package app.handlers3;

/**
 * No-op Runnable.
 */
public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();
    @Override public void run() { /* intentionally empty */ }
}
