package com.syrino.android.app.callbacks;

/**
 * Callback that takes no value. The work is in runThrows, which may throw; run runs it and passes
 * any exception on unchecked. Serializable, as the screens keep their callbacks in their arguments.
 */
@FunctionalInterface
public interface MNAction extends java.io.Serializable
{
    void runThrows() throws Exception;

    default void run()
    {
        try
        {
            runThrows();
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

    /** Same as run(), in function form (Kotlin callers may also write action()). */
    default void invoke()
    {
        run();
    }

    /** Same as run(). */
    default void call()
    {
        run();
    }

    /** Runs the action, if there is one, through MNCallback.safeInvoke. */
    static void invoke(MNAction action)
    {
        MNCallback.safeInvoke(action);
    }
}
