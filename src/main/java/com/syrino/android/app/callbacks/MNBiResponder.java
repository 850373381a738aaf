package com.syrino.android.app.callbacks;

/** Callback that takes two values and answers one. */
@FunctionalInterface
public interface MNBiResponder<A, B, R>
{
    R accept(A a, B b);
}
