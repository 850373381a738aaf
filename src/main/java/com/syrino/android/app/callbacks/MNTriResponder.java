package com.syrino.android.app.callbacks;

/** Callback that takes three values and answers one. */
@FunctionalInterface
public interface MNTriResponder<A, B, C, R>
{
    R accept(A a, B b, C c);
}
