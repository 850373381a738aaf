package listeners;

import android.view.MotionEvent;
import android.view.View;

import com.syrino.android.features.detail.components.LegacyCheerBarComponent;

public final class CheerBarTouchListener implements View.OnTouchListener {
    public final LegacyCheerBarComponent cheerBar;

    public CheerBarTouchListener(LegacyCheerBarComponent legacyCheerBarComponent) {

        this.cheerBar = legacyCheerBarComponent;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // stop the host from scrolling while the cheer bar is being touched
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.cheerBar.getModel().getFeedHost().toggleHostScrollIntercept(false);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            // On release or cancel, scrolling goes back to the host and the cheer layout
            // rebalances its children.
            this.cheerBar.getModel().getFeedHost().toggleHostScrollIntercept(true);
            this.cheerBar.getCheerLayout().balanceAllChild();
        }
        // The view still handles the event itself, so its normal touch and click behaviour stays
        // in place.
        return view.onTouchEvent(motionEvent);
    }
}
