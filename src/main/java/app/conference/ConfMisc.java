package app.conference;

import java.io.File;

public final class ConfMisc {
    // Zoom Meeting SDK internals (com.zipow.videobox, its shrunk user-list lookup) stood here
    public static Object getUserList2() { throw new IllegalStateException("outside library code, not part of this app"); }

    /**
     * The char is appended as a character, not as its numeric code.
     */
    public static String concatChar(String a, char b) {
        return a + b;
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    /**
     * Directories also count as existing.
     */
    public static boolean fileExists(String path) {
        return new File(path).exists();
    }
}
