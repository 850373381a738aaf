/*
 * Sums four ints, and closes a subpath after two absolute lines, returning the builder's full node
 * list.
 */
package app.graphics;

import androidx.compose.ui.graphics.vector.PathBuilder;

import java.util.List;

public final class PathNodesUtils {
    public static int sumInts(int a, int b, int c, int d) { return a + b + c + d; }

    public static List closedPathNodes(
            PathBuilder pb, float x1, float y1, float x2, float y2) {
        // Both points are absolute coordinates, not offsets from the current point.
        pb.lineTo(x1, y1);
        pb.lineTo(x2, y2);
        pb.close();
        return pb.getNodes();
    }
}
