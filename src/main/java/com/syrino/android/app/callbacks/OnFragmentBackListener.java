package com.syrino.android.app.callbacks;

/** A fragment that handles back itself; the action is what back would do otherwise. */
public interface OnFragmentBackListener
{
    void onBack(MNAction action);
}
