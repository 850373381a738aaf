/*
 * Static helpers for list access and string building, plus a current-user lookup that always
 * throws IllegalStateException. The builder helpers append in argument order, and those that
 * return text return the builder's whole content.
 */
package app.conference;

import java.io.IOException;

public final class ConfHelper {
    // Zoom Meeting SDK internals (com.zipow.videobox, its shrunk current-user lookup) stood here
    public static Object getCurrentUser() { throw new IllegalStateException("outside library code, not part of this app"); }

    /**
     * k counts from the end, so k=1 gives the last element; k=0 or a k larger than the size throws
     * IndexOutOfBoundsException.
     */
    public static Object getFromEnd(java.util.List list, int k) {
        return list.get(list.size() - k);
    }

    public static String concatWithLong(String a, long b) {
        return a + b;
    }

    public static StringBuilder newBuilder(String first) {
        return new StringBuilder().append(first);
    }

    public static String appendErrorMessage(IOException ex, StringBuilder sb) {
        sb.append(ex.getMessage());
        return sb.toString();
    }

    public static void appendAll(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
    }
}
