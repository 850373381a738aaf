package com.syrino.android.app.callbacks;

/** Callback that takes no value and answers one. */
@FunctionalInterface
public interface MNResult<R>
{
    R run();
}
