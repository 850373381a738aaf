/*
 * Touch listener that, for each event except ACTION_UP, checks whether the raw screen point lies
 * within view's on-screen bounds and tells listener the result, if a listener is set. Inside
 * touches are not consumed, and an ACTION_DOWN inside also clicks view. Outside touches are
 * consumed. ACTION_UP is neither reported nor consumed.
 */
package app.feed.actions2;

import android.view.MotionEvent;
import android.view.View;

import com.syrino.android.app.callbacks.MNConsumer;

/**
 * Tells the listener whether a touch landed inside the given view,
 * clicking the view on inside touches and consuming outside ones.
 */
public final class OutsideTouchListener implements View.OnTouchListener {

    private final View view;
    private final MNConsumer listener;

    public OutsideTouchListener(View view, MNConsumer listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            float x = event.getRawX();
            float y = event.getRawY();
            int[] location = new int[2];
            // getRawX/getRawY and getLocationOnScreen both use screen coordinates, so the point
            // and the bounds can be compared directly.
            view.getLocationOnScreen(location);
            // All four edges count as inside. Example: a view at (100, 200) that is 50 by 40
            // accepts x from 100 to 150 and y from 200 to 240.
            boolean isInView = !(x < location[0] || x > (location[0] + view.getWidth())
                    || y < location[1] || y > (location[1] + view.getHeight()));
            if (isInView) {
                if (listener != null) {
                    listener.accept(true);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    view.performClick();
                }
                return false;
            }
            if (listener != null) {
                listener.accept(false);
            }
            // Returning true consumes the outside touch, so it goes no further.
            return true;
        }
        return false;
    }
}
