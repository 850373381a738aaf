/*
 * Static helpers that write a class name into a Bundle, extend a PathBuilder, combine
 * elliptic-curve field elements and build strings.
 */
package app.graphics;

import android.os.Bundle;

import androidx.compose.ui.graphics.vector.PathBuilder;

import java.util.List;

import org.bouncycastle.math.ec.ECFieldElement;

public final class BundlePathUtils {
    /**
     * If key and key2 are equal, the second put overwrites the class name.
     */
    public static void putClassName(Class cls, Bundle bundle, String key, String key2, String value2) {
        bundle.putString(key, cls.getName());
        bundle.putString(key2, value2);
    }
    /**
     * Each offset is relative, so the second one is measured from the end of the first, and close
     * returns to the subpath start. The returned nodes include any that the builder already held.
     */
    public static List relativeClosedNodes(
            PathBuilder pb, float x1, float y1, float x2, float y2) {
        pb.lineToRelative(x1, y1);
        pb.lineToRelative(x2, y2);
        pb.close();
        return pb.getNodes();
    }

    /** Returns x² + y + z. */
    public static ECFieldElement squareAdd(ECFieldElement x, ECFieldElement y, ECFieldElement z) {
        return x.square().add(y).add(z);
    }

    /**
     * Capacity only sizes the initial buffer, which grows as needed. Example: "a", 1, "b", 2 gives
     * "a1b2".
     */
    public static String joinFields(int capacity, String f1,
                                    int i2, String f2, int i3) {
        return new StringBuilder(capacity)
                .append(f1).append(i2).append(f2).append(i3)
                .toString();
    }

    public static StringBuilder concatToBuilder(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

}
