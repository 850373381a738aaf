/*
 * Stand-in for a string helper of the Zoom Meeting SDK for Android, which no package registry
 * reachable here serves.
 */
package us.zoom.androidlib.utils;

public final class ZmStringUtils {
    private ZmStringUtils() {
    }

    /** The text itself, or "" for null. */
    public static String safeString(String s) {
        return s == null ? "" : s;
    }
}
