/*
 * A Runnable that, when run, asks the Material badge drawable to recompute its position against
 * the anchor view and the frame layout it was built with.
 */
package badge.layout;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.badge.BadgeDrawable;

public class BadgeCoordinateUpdater
		implements Runnable {

	public final BadgeDrawable badgeDrawable;
	public final FrameLayout   frameLayout;
	public final View          anchorView;

	public BadgeCoordinateUpdater(BadgeDrawable badgeDrawable, View view, FrameLayout layout) {
		this.badgeDrawable = badgeDrawable;
		this.anchorView = view;
		this.frameLayout = layout;
	}

	@Override
	public void run() {
		// Posting this to a view's queue delays the placement until that point, and the three
		// fields are read only then.
		this.badgeDrawable.updateBadgeCoordinates(this.anchorView, this.frameLayout);
	}
}
