package app.conference;

import com.belrozo.videobox.confapp.CmmUser;

public final class ConfUserHelper {

    public static CmmUser getUser(int confInstType, long userId) {
        return com.belrozo.videobox.conference.module.confinst.b_2.l().c(confInstType).getUserById(userId);
    }

    /**
     * Example: x = 2, slope = 3, bias = 10, divisor = 2 gives (10 - 6) / 2 = 2. A zero divisor
     * gives infinity or NaN, not an exception.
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
