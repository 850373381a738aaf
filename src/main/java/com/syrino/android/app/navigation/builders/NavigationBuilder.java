/*
 * Base for fluent navigation builders: callers set a success handler, an error handler and a
 * spinner flag through chained with-methods, then call go(). go() shows a dark loading dialog when
 * the flag is set and then hands over to the subclass's loadDependenciesAndLaunch(). Subclasses
 * report completion through onSuccess() and onFailure(), which forward to two callback objects
 * that are each built with this builder.
 */
package com.syrino.android.app.navigation.builders;

import app.billing.ActionDispatch;
import dispatch.DispatchConsumer;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import handlers.ErrorHandlers;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.ui.dialogs.LoadingDialog;

public abstract class NavigationBuilder<T extends NavigationBuilder>
{
    public MNAction successHandler = null;
    public MNConsumer<CommandError> errorHandler = null;
    public boolean showSpinner = false;

    //region Internal Completion Callbacks
    public final MNAction successCallback = new ActionDispatch(this, 0);
    public final MNConsumer<CommandError> errorCallback = new DispatchConsumer(this, 0);

    public final void onFailure(CommandError error)
    {
        errorCallback.accept(error);
    }

    public final void onSuccess()
    {
        successCallback.run();
    }
    //endregion


    //region Methods
    public abstract void loadDependenciesAndLaunch();

    public final void go()
    {
        // The dialog is shown before loading begins, so withSpinner(true) only has an effect when
        // it is called before go().
        if (showSpinner) LoadingDialog.showDark();

        loadDependenciesAndLaunch();
    }

    public T withErrorHandler(MNConsumer<CommandError> errorHandler)
    {
        this.errorHandler = errorHandler;

        // An unchecked cast to the subclass type, so a chain of calls keeps the subclass's own
        // with-methods in reach.
        return (T) this;
    }

    public T withLoggingErrorHandler()
    {
        errorHandler = ErrorHandlers.LOGGING;

        return (T) this;
    }

    public T withSpinner(boolean shouldShowSpinner)
    {
        this.showSpinner = shouldShowSpinner;

        return (T) this;
    }

    public T withSuccessHandler(MNAction successHandler)
    {
        this.successHandler = successHandler;

        return (T) this;
    }
    //endregion
}
