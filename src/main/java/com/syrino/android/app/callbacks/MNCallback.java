package com.syrino.android.app.callbacks;

import timber.log.Timber;

/**
 * Runs a callback that may be missing. A null callback is skipped (a responder then answers the
 * given fallback), and an exception the callback throws is logged instead of passed on.
 */
public final class MNCallback
{
    private MNCallback()
    {
    }

    public static void safeInvoke(MNAction action)
    {
        if (action == null)
        {
            return;
        }
        try
        {
            action.runThrows();
        }
        catch (Exception e)
        {
            Timber.e(e, "Callback failed");
        }
    }

    /**
     * Takes any consumer with any value (a component hands itself to a consumer of its own type;
     * a lambda class is a consumer of Object), so the caller needn't prove the value's type.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> void safeInvoke(MNConsumer consumer, T value)
    {
        if (consumer == null)
        {
            return;
        }
        try
        {
            consumer.acceptThrows(value);
        }
        catch (Exception e)
        {
            Timber.e(e, "Callback failed");
        }
    }

    public static <A, B> void safeInvoke(MNBiConsumer<A, B> consumer, A a, B b)
    {
        if (consumer == null)
        {
            return;
        }
        try
        {
            consumer.accept(a, b);
        }
        catch (Exception e)
        {
            Timber.e(e, "Callback failed");
        }
    }

    public static <A, B, C> void safeInvoke(MNTriConsumer<A, B, C> consumer, A a, B b, C c)
    {
        if (consumer == null)
        {
            return;
        }
        try
        {
            consumer.accept(a, b, c);
        }
        catch (Exception e)
        {
            Timber.e(e, "Callback failed");
        }
    }

    public static <R> R safeInvoke(MNResult<R> result, R fallback)
    {
        if (result == null)
        {
            return fallback;
        }
        try
        {
            return result.run();
        }
        catch (Exception e)
        {
            Timber.e(e, "Callback failed");
            return fallback;
        }
    }

    public static <T, R> R safeInvoke(MNResponder<T, R> responder, T value, R fallback)
    {
        if (responder == null)
        {
            return fallback;
        }
        try
        {
            return responder.accept(value);
        }
        catch (Exception e)
        {
            Timber.e(e, "Callback failed");
            return fallback;
        }
    }
}
