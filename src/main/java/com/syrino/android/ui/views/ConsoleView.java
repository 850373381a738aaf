/*
 * Keeps three pieces of state behind a focusable console: the output text in a SpannedBuffer that
 * is printed into the bound TextView after each change, the input line being typed, and a history
 * of submitted lines capped at HISTORY_SIZE. Key presses reach dispatchKeyEvent. It appends
 * printable characters to the input and echoes them to the output, and removes the last one on
 * delete. On enter it stores the line, writes a newline and passes the line to inputHandler;
 * remaining keys go to otherHandler. With echo on, the input is mirrored at the end of the output,
 * which lets deletes trim the output from its end.
 */
package com.syrino.android.ui.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.runnables2.ComposerActionRunnable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.app.callbacks.MNBiResponder;
import com.syrino.android.models.utils.SpannedBuffer;
import com.syrino.android.models.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * ConsoleView is a class which emulates a command-line console. Subclasses
 * can override 'dispatchKeyEvent' to override the default behavior for the console.
 */
public class ConsoleView extends FrameLayout
{
    /**
     * Bound by ButterKnife in setUpViews, which every constructor reaches.
     */
    @BindView(R.id.console_output) public TextView mTextOutput;

    public static final int HISTORY_SIZE = 128;

    /**
     * When false, dispatchKeyEvent hands every key straight to the superclass.
     */
    public boolean inputEnabled = true;
    public boolean echoEnabled = true;
    public boolean autoScroll = true;

    public final SpannedBuffer
            buffer = new SpannedBuffer();
    public final StringBuilder
            inputBuffer = new StringBuilder();
    /**
     * Oldest entry first; getHistoryEntry reads it from the end.
     */
    public final List<String>
            history = new ArrayList<>();

    public MNBiConsumer<ConsoleView, String> inputHandler;
    /**
     * Gets the key code of keys that are not enter, delete or printable; returning true consumes
     * the event.
     */
    public MNBiResponder<ConsoleView, Integer, Boolean> otherHandler;
    public Unbinder binder;

    public ConsoleView(Context context)
    {
        this(context, null);
    }

    public ConsoleView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ConsoleView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setUpViews(context);
    }

    public ConsoleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        setUpViews(context);
    }

    /**
     * Focus is requested so that key events reach dispatchKeyEvent without the user tapping the
     * view first.
     */
    public final void setUpViews(Context context)
    {
        View rootView = inflate(context, R.layout.console_view, this);
        binder = ButterKnife.bind(this, rootView);
        mTextOutput.setMovementMethod(new ScrollingMovementMethod());
        mTextOutput.setHorizontallyScrolling(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    public final void refreshOutput()
    {
        buffer.printToTextView(mTextOutput);
        if (autoScroll)
        {
            scrollToEnd();
        }
    }

    public ConsoleView clear()
    {
        buffer.clear();
        refreshOutput();
        return this;
    }

    public ConsoleView clearHistory()
    {
        history.clear();
        return this;
    }

    /**
     * Removes the echoed characters from the end of the output only when echo is on, which relies
     * on the input still being the last text written there.
     */
    public ConsoleView clearInput()
    {
        if ((inputBuffer.length() > 0))
        {
            if (echoEnabled) deleteFromEnd(inputBuffer.length());
            inputBuffer.setLength(0);
        }
        return this;
    }

    /**
     * chars must be between 0 and the buffer length; the span from length - chars to the end is
     * removed.
     */
    public ConsoleView deleteFromEnd(int chars)
    {
        buffer.delete(buffer.length() - chars, buffer.length());
        refreshOutput();
        return this;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (inputEnabled && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch (event.getKeyCode())
            {
                // Emit buffer.
                case KeyEvent.KEYCODE_ENTER:
                case 160: // Numpad enter key
                    // Enter on an empty line is still consumed, but it stores nothing and calls no
                    // handler.
                    if (inputBuffer.length() > 0)
                    {
                        // Add input to previous input history
                        String result = inputBuffer.toString();
                        history.add(result);
                        // Once a 129th line is added the oldest is dropped, keeping 128.
                        if (history.size() > HISTORY_SIZE) history.remove(0);

                        // The input is cleared and the newline written before the handler runs, so
                        // whatever the handler writes starts on a fresh line with an empty input.
                        inputBuffer.setLength(0);
                        writeLine();
                        if (inputHandler != null)
                        {
                            inputHandler.accept(this, result);
                        }
                    }

                    return true;

                case KeyEvent.KEYCODE_DEL:
                    if (inputBuffer.length() > 0)
                    {
                        if (echoEnabled) deleteFromEnd(1);
                        inputBuffer.deleteCharAt(inputBuffer.length() - 1);
                    }
                    return true;
            }

            // Keys with no character give 0 here; printable characters are still passed on to the
            // superclass after being recorded.
            char c = (char) event.getUnicodeChar();
            if (StringUtil.isPrintableChar(c))
            {
                inputBuffer.append(c);
                if (echoEnabled)
                {
                    write(c);
                }
                return super.dispatchKeyEvent(event);
            }

            if (otherHandler != null)
            {
                if (otherHandler.accept(this, event.getKeyCode()))
                {
                    return true;
                }
            }
        }


        return super.dispatchKeyEvent(event);
    }

    /**
     * Counts back from the newest entry: with history [a, b, c], index 0 gives c and index 2 gives
     * a; indexes outside 0 to size - 1 give null.
     */
    public CharSequence getHistoryEntry(int index)
    {
        if (index < 0 || index >= history.size()) return null;

        return history.get(history.size() - (index + 1));
    }

    public int getHistorySize()
    {
        return history.size();
    }

    public CharSequence getInputBuffer()
    {
        return inputBuffer.toString();
    }

    /**
     * Read from the TextView and converted to a plain String, so spans are dropped.
     */
    public CharSequence getText()
    {
        return mTextOutput.getText().toString();
    }

    /**
     * Adds text to the input as if typed, echoing it to the output when echo is on; no handler
     * runs.
     */
    public ConsoleView inputFromText(String input)
    {
        inputBuffer.append(input);
        if (echoEnabled)
        {
            write(input);
        }
        return this;
    }

    /**
     * Restore an entry from the input history. Replaces the current input
     * with the selected history entry.
     */
    public ConsoleView restoreHistory(int index)
    {
        // An empty history leaves the current input untouched.
        if (history.isEmpty()) return this;

        clearInput();
        CharSequence entry = getHistoryEntry(index);
        if (echoEnabled) write(entry);
        inputBuffer.append(entry);
        return this;
    }

    public ConsoleView scrollToEnd()
    {
        // Posted so it runs after the TextView has taken the new text; an empty TextView is left
        // alone.
        this.post(() -> {
            if (mTextOutput.getLineCount() > 0)
            {
                new ComposerActionRunnable(this, 3).run();
            }
        });
        return this;
    }

    public ConsoleView setAutoScroll(boolean scrollOnOutput)
    {
        autoScroll = scrollOnOutput;
        return this;
    }

    public ConsoleView setEchoEnabled(boolean echoInput)
    {
        echoEnabled = echoInput;
        return this;
    }

    public ConsoleView setInputEnabled(boolean enabled)
    {
        inputEnabled = enabled;
        return this;
    }

    public ConsoleView setInputHandler(MNBiConsumer<ConsoleView, String> inputHandler)
    {
        this.inputHandler = inputHandler;
        return this;
    }

    public ConsoleView setOtherHandler(MNBiResponder<ConsoleView, Integer, Boolean> otherHandler)
    {
        this.otherHandler = otherHandler;
        return this;
    }

    public ConsoleView write(Object content)
    {
        buffer.append(content);
        refreshOutput();
        return this;
    }

    public ConsoleView write(SpannableString content)
    {
        buffer.append(content);
        refreshOutput();
        return this;
    }

    public ConsoleView writeLine()
    {
        buffer.append("\n");
        refreshOutput();
        return this;
    }

    public ConsoleView writeLine(Object line)
    {
        buffer.append(line).append("\n");
        refreshOutput();
        return this;
    }

    public ConsoleView writeLine(SpannableString ss)
    {
        buffer.append(ss).append("\n");
        refreshOutput();
        return this;
    }
}
