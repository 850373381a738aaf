/*
 * Shows a read-only crash report. The static show method stores a Throwable in the fragment
 * arguments under "exception" and displays the dialog through FragmentNavigator. onCreateView
 * reads the Throwable back and writes a set of sections into a console view: a header, the app's
 * version info, the exception text and stack trace when one is present, and the collected debug
 * logs. The exit button is wired to the shared CLOSE view action.
 */
package com.syrino.android.ui.dialogs;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrino.android.R;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.features.debug.DebugHelper;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.ConsoleView;
import com.syrino.android.ui.views.CustomTextView;

import handlers.ViewAction;

public class CrashDialog extends MBDialog
{
    public static final int INITIAL_INDEX = 0;
    public static void show(Throwable e)
    {
        // The throwable is passed as a Serializable argument rather than a field because fragment
        // arguments are restored when the fragment is recreated.
        CrashDialog dialog = new CrashDialog();
        Bundle b = new Bundle();
        b.putSerializable("exception", e);
        dialog.setArguments(b);
        FragmentNavigator.showDialog(dialog);
    }

    @BindView(R.id.console) public ConsoleView mConsole;
    @BindView(R.id.exit_button) public CustomTextView mExitButton;

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View layout = inflater.inflate(R.layout.crash_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, layout);

        // The exit button needs no handler of its own: ViewHelper routes its click to
        // ViewAction.CLOSE.
        ViewHelper.setOnClickToViews(ViewAction.CLOSE, mExitButton);

        // With echo, input and auto-scroll off, the console works as a static dump that the user
        // cannot type into.
        mConsole.setEchoEnabled(false);
        mConsole.setInputEnabled(false);
        mConsole.setAutoScroll(false);

        Throwable exception = null;
        // If there are no arguments or the key is missing, exception stays null. The exception and
        // stack-trace sections are then skipped, and only the header, version info and logs are
        // written.
        if (getArguments() != null && getArguments().containsKey("exception"))
        {
            exception = (Throwable) getArguments().getSerializable("exception");
        }

        mConsole.writeLine("Application Crash Dump --------------------------------------------------------");
        mConsole.writeLine();
        mConsole.writeLine(String.format("%s (%s)", "Example App", "com.example.app"));
        mConsole.writeLine(AppUtil.getFullVersionInfo());
        mConsole.writeLine();

        if (exception != null)
        {
            mConsole.writeLine("Dumping Exception -------------------------------------------------------------");
            mConsole.writeLine();
            mConsole.writeLine(exception.toString());
            mConsole.writeLine();
        }

        if (exception != null)
        {
            mConsole.writeLine("Stack Trace -------------------------------------------------------------------");
            mConsole.writeLine();
            // Log.getStackTraceString renders the whole trace, including chained causes, as one
            // multi-line string.
            mConsole.writeLine(Log.getStackTraceString(exception));
            mConsole.writeLine();
        }

        mConsole.writeLine("Dumping Logs ------------------------------------------------------------------");
        mConsole.writeLine();
        mConsole.writeLine(DebugHelper.getLogs());
        mConsole.writeLine();

        return layout;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // The soft keyboard is hidden each time the dialog stops, after the base stop handling has
        // run.
        AppUtil.hideKeyboard();
    }
}
