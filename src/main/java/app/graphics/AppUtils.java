/*
 * Static helpers for long arithmetic, starting a Compose path, building strings and a one-item
 * list, debug logging, and fetching the Q&A component through the conference instance chain.
 */
package app.graphics;

import android.util.Log;

import androidx.compose.ui.graphics.vector.PathBuilder;

import com.zipow.videobox.confapp.qa.ZoomQAComponent;

import java.util.ArrayList;

public final class AppUtils {
    /**
     * Long arithmetic wraps silently on overflow.
     */
    public static long sumProducts(long w, long w2, long X, long Y) {
        return w * w2 + X + Y;
    }

    /**
     * The builder's current point is (x, y), so later relative commands are measured from there.
     */
    public static PathBuilder startPath(float x, float y) {
        PathBuilder pb = new PathBuilder();
        pb.moveTo(x, y);
        return pb;
    }

    public static String concatFive(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    public static StringBuilder appendThree(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static String appendClassName(Class cls, StringBuilder sb) {
        sb.append(cls.getName());
        return sb.toString();
    }

    public static ArrayList singletonList(String item) {
        ArrayList<String> l = new ArrayList<>();
        l.add(item);
        return l;
    }

    /**
     * A null at any link of this call chain throws NullPointerException.
     */
    public static ZoomQAComponent getQaComponent() { return com.zipow.videobox.conference.module.confinst.b_2.l().h().getQAComponent(); }

    /**
     * The code is appended right after the message with no separator, so "count=" and 5 log
     * "count=5".
     */
    public static void logDebug(String message, int code, String tag) {
        Log.d(tag, message + code);
    }

}
