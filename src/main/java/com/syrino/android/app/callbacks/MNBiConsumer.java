package com.syrino.android.app.callbacks;

/** Callback that takes two values. */
@FunctionalInterface
public interface MNBiConsumer<A, B>
{
    void accept(A a, B b);
}
