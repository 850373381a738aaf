package com.syrino.android.app.callbacks;

/** Callback that takes three values. */
@FunctionalInterface
public interface MNTriConsumer<A, B, C>
{
    void accept(A a, B b, C c);
}
