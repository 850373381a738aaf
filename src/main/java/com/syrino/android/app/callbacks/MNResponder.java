package com.syrino.android.app.callbacks;

/** Callback that takes one value and answers one. */
@FunctionalInterface
public interface MNResponder<T, R>
{
    R accept(T t);
}
