/*
 * Gesture listener that sends a swipe analytics event on each fling over the post face pile; the
 * cheer bar component passed to the constructor is not kept.
 */
package listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.syrino.android.app.analytics.Analytics;
import com.syrino.android.features.detail.components.LegacyCheerBarComponent;

public class CheerBarGestureListener extends GestureDetector.SimpleOnGestureListener {
    public CheerBarGestureListener(LegacyCheerBarComponent legacyCheerBarComponent) {
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        Analytics.sendGAEvent("user_gesture_interaction", "swipe", "post_face_pile");
        // Returning false leaves the fling unconsumed, so the detector's caller can still act on
        // it.
        return false;
    }
}
