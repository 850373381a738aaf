package com.syrino.android.app.callbacks;

import android.view.MotionEvent;

/** Sees touch events before the view's children; true takes the gesture. */
public interface OnInterceptTouchListener
{
    boolean onInterceptTouchEvent(MotionEvent ev);
}
