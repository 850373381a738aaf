package com.syrino.android.app.navigation;

/** A screen over which no chat toast is shown. */
public interface DisableToastContext
{
    static boolean isToastingDisabled()
    {
        return FragmentNavigator.getCurrentFragment() instanceof DisableToastContext;
    }
}
