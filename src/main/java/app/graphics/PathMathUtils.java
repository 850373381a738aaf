/*
 * Static helpers for integer and trigonometric arithmetic, starting a two-point path, building an
 * int array, slicing strings, and appending an element's text.
 */
package app.graphics;

import androidx.compose.ui.graphics.vector.PathBuilder;

import org.jsoup.nodes.Element;

public final class PathMathUtils {
    public static int computeIndex(int a, int b, int c, int d) {
        // Integer division truncates toward zero, so (7-1)/4+2 = 3. A c of 0 throws
        // ArithmeticException.
        return (a - b) / c + d;
    }

    public static double cosineOffset(double angle, double radius, double offset) {
        // The angle is in radians, as Math.cos expects.
        return offset - (Math.cos(angle) * radius);
    }

    public static PathBuilder createPath(float x, float y, float x2, float y2) {
        PathBuilder pb = new PathBuilder();
        pb.moveTo(x, y);
        pb.lineToRelative(x2, y2);
        return pb;
    }

    public static int[] createIntArray() {
        return util.IntArrays.create(3);
    }

    public static String substringAfter(String str, int marker, int offset) {
        // marker is a character code. If it is absent, indexOf returns -1, so an offset of 1
        // returns the whole string.
        return str.substring(str.indexOf(marker) + offset);
    }

    public static String appendElementText(Element el, StringBuilder sb, char suffix) {
        sb.append(el.text());
        sb.append(suffix);
        return sb.toString();
    }

}
