/*
 * Holds a user lookup that always throws IllegalStateException, plus float arithmetic and
 * StringBuilder helpers that write into the caller's builder.
 */
package app.conference;

public final class ConfUserHelper {

    // Zoom Meeting SDK internals (com.zipow.videobox, its shrunk user lookup) stood here
    public static Object getUser(int confInstType, long userId) {
        throw new IllegalStateException("outside library code, not part of this app");
    }

    /**
     * Example: x=2, slope=3, bias=10, divisor=2 gives (10-6)/2 = 2. A zero divisor yields infinity
     * or NaN rather than an exception, as float division does.
     */
    public static float computeLinear(float x, float slope, float bias, float divisor) {
        return (bias - slope * x) / divisor;
    }

    public static void appendHex(int value, StringBuilder sb, String suffix) {
        sb.append(Integer.toHexString(value));
        sb.append(suffix);
    }

    public static String appendPair(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }
}
