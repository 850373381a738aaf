package com.syrino.android.app.callbacks;

/**
 * Callback that takes one value. The work is in acceptThrows, which may throw; accept runs it and
 * passes any exception on unchecked.
 */
@FunctionalInterface
public interface MNConsumer<T>
{
    void acceptThrows(T t) throws Exception;

    default void accept(T t)
    {
        try
        {
            acceptThrows(t);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }
}
