package com.syrino.android.app.callbacks;

/** A fragment that may take the activity's back press; true means it was consumed. */
public interface OnBackInterceptListener
{
    boolean onBackPressed();
}
