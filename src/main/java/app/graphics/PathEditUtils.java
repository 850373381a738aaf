/*
 * Helpers for string-length arithmetic, drawing an L-shaped path segment, and reading trimmed
 * EditText input.
 */
package app.graphics;

import android.widget.EditText;

import androidx.compose.ui.graphics.vector.PathBuilder;

public final class PathEditUtils {
    public static int lengthPlus(String y, int z) {
        // A null y becomes "null", so the result is 4 + z.
        return String.valueOf(y).length() + z;
    }

    /**
     * Moves to (x, y), then draws horizontally by dx and vertically by dy, each relative to the
     * previous point.
     */
    public static void drawHorizontalVertical(PathBuilder pb, float x, float y, float dx, float dy) {
        pb.moveTo(x, y);
        pb.horizontalLineToRelative(dx);
        pb.verticalLineToRelative(dy);
    }

    public static String getTrimmedText(EditText et) {
        return et.getText().toString().trim();
    }

}
