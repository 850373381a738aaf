/*
 * Shows at most one full-screen loading spinner at a time over the main activity, held in the
 * static activeFragment. show builds a LoadingDialogFragment whose arguments carry the overlay
 * style and an optional serializable cancel handler, closes any previous one, then shows the new
 * one; the showBlack, showDark and showTransparent shortcuts only pick a style. close dismisses
 * the fragment and clears both activeFragment and autoCloseTime. closeAfterDelay records a
 * deadline in server time and posts a check that acts only while that deadline is still current,
 * and onStart re-runs or reposts that check when the fragment starts again.
 */
package com.syrino.android.ui.dialogs;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.time.TimeKeeper;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.extensions.ViewKt;


import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import timber.log.Timber;

import app.callbacks6.KeyboardOrDialogTask;

public class LoadingDialog
{
    /**
     * Shared by every caller in the process; show replaces it and close clears it, and getInstance
     * hands it out as is.
     */
    public static volatile LoadingDialogFragment activeFragment;
    /**
     * Deadline in TimeKeeper server milliseconds, or 0 when no auto-close is pending; close resets
     * it to 0, which makes any posted closeIfStillDue check do nothing.
     */
    public static volatile long autoCloseTime;

    /**
     * Source-retained marker for the int overlay styles; BLACK_OVERLAY shares the value 0 with
     * LoadingDialogFragment.DEFAULT_STYLE, which is the case onCreateView uses for black.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Style
    {
        int BLACK_OVERLAY = 0;
        int DARK_OVERLAY = 1;
        int TRANSPARENT_OVERLAY = 2;
    }
    
    public static boolean show(MNAction cancelHandler, @Style int style)
    {
        boolean success = false;
        LoadingDialogFragment newFragment = new LoadingDialogFragment();

        Bundle args = new Bundle();

        if(cancelHandler != null)
        {
            // The handler must be Serializable to travel in the arguments; otherwise this cast
            // throws before any dialog exists, out of this method rather than into the catch
            // below.
            args.putSerializable("cancel_handler", (java.io.Serializable) cancelHandler);
        }

        args.putInt("dialog_style", style);

        newFragment.setArguments(args);

        FragmentActivity activity = MBApplication.getMainActivity();

        //remove old one
        LoadingDialog.close();

        // The close() just above also zeroes autoCloseTime, so a delayed close scheduled for the
        // previous dialog cannot close this one.
        try
        {
            activeFragment = newFragment;
            // If activity is null or showing fails, the Throwable is caught, activeFragment goes
            // back to null and the method returns false.
            activeFragment.show(activity.getSupportFragmentManager());

            success = true;
        }
        catch(Throwable e)
        {
            e.printStackTrace();
            activeFragment = null;
        }

        return success;
    }

    public static boolean showBlack()
    {
        return show(null, LoadingDialogFragment.DEFAULT_STYLE);
    }

    public static boolean showDark()
    {
        return show(null, Style.DARK_OVERLAY);
    }

    public static boolean showTransparent()
    {
        return show(null, Style.TRANSPARENT_OVERLAY);
    }

    public static boolean showBlack(MNAction cancelHandler)
    {
        return show(cancelHandler, LoadingDialogFragment.DEFAULT_STYLE);
    }

    public static boolean showDark(MNAction cancelHandler)
    {
        return show(cancelHandler, Style.DARK_OVERLAY);
    }

    public static boolean showTransparent(MNAction cancelHandler)
    {
        return show(cancelHandler, Style.TRANSPARENT_OVERLAY);
    }

    public static void close()
    {
        close(activeFragment);
    }

    /** Same as {@link #close()}: the name the bug reporter and the profile editors call. */
    public static void dismiss()
    {
        close();
    }

    /** Same as {@link #close()}: the name the profile pickers and prompts call. */
    public static void hide()
    {
        close();
    }
    
    /**
     * activeFragment is cleared in the finally block even when dismiss throws, and even when the
     * given fragment is not the one held there; autoCloseTime is reset even for a null fragment.
     */
    public static void close(LoadingDialogFragment fragment)
    {
        if(fragment != null)
        {
            try
            {
                fragment.dismiss();
            }
            catch(Throwable e)
            {
                Timber.w(e);
            }
            finally
            {
                activeFragment = null;
            }
        }

        autoCloseTime = 0;
    }

    public static void closeAfterDelay(long delay)
    {
        // Example: server time 10000 and delay 2000 give autoCloseTime 12000, and the posted check
        // closes only if the value is still 12000 when it runs. The no-argument Handler binds to
        // the calling thread's Looper, so the caller's thread needs one.
        autoCloseTime = TimeKeeper.getInstance().getServerTimeMillis() + delay;
        new Handler().postDelayed(closeIfStillDue(autoCloseTime), delay);
    }

    private static Runnable closeIfStillDue(final long deadline)
    {
        return () -> {
            // A later close() (value 0) or another closeAfterDelay (new deadline) breaks this
            // equality, so stale checks do nothing.
            if(autoCloseTime == deadline)
            {
                KeyboardOrDialogTask.CLOSE_LOADING_DIALOG.run();
            }
        };
    }

    public static LoadingDialogFragment getInstance()
    {
        return activeFragment;
    }

    public static class LoadingDialogFragment extends MBDialog
    {
        public static final int DEFAULT_STYLE = 0;

        /**
         * Read back from the arguments in onCreateView; onBackPressed runs it before the dialog
         * closes.
         */
        public MNAction cancelHandler;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // Replaces the TranslucentDialog style that MBDialog.onCreate set just before.
            setStyle(DialogFragment.STYLE_NORMAL, R.style.DimlessDialog);
        }

        /**
         * Applies only when the arguments lack dialog_style; show always supplies that key.
         */
        public int overlayStyle = Style.DARK_OVERLAY;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            //extract arguments
            if(getArguments() != null)
            {
                if(getArguments().containsKey("cancel_handler"))
                {
                    this.cancelHandler = (MNAction)getArguments().getSerializable("cancel_handler");
                }

                if(getArguments().containsKey("dialog_style"))
                {
                    this.overlayStyle = getArguments().getInt("dialog_style");
                }
            }
            
            View view = inflater.inflate(R.layout.loading_dialog, container, false);

            FrameLayout spinnerContainer = view.findViewById(R.id.spinner_box);
            
            // A style value other than 0, 1 or 2 matches no case and leaves the layout's own
            // background.
            switch(this.overlayStyle) {
                case Style.DARK_OVERLAY:
                    ViewKt.setBackgroundColorRes(view, R.color.grey_1_alpha50);
                    break;
                case Style.TRANSPARENT_OVERLAY:
                    ViewKt.setBackgroundColorRes(view, R.color.transparent);
                    break;
                case DEFAULT_STYLE:
                    ViewKt.setBackgroundColorRes(view, R.color.black);
                    break;
            }

            ColorPainter.paintBackground(spinnerContainer, R.color.grey_2);
            return view;
        }

        @Override
        public boolean isViewAvailable()
        {
            // Checks the view itself instead of MBDialog's mUnbinder test, since nothing in this
            // fragment assigns mUnbinder.
            return this.getView() != null;
        }

        @Override
        public void onBackPressed()
        {
            // Replaces MBDialog's child-fragment back handling entirely: the cancel handler runs
            // first, then closing goes through LoadingDialog so the static state is cleared as
            // well.
            if(this.cancelHandler != null)
            {
                this.cancelHandler.run();
            }

            LoadingDialog.close(this);
        }

        @Override
        public void onStart()
        {
            super.onStart();
            
            long currentTime = TimeKeeper.getInstance().getServerTimeMillis();
            
            // Reapplies a pending auto-close when the dialog starts again: a passed deadline
            // closes at once, otherwise the check is reposted for the time left, e.g. deadline
            // 12000 at time 11500 posts it with a 500 ms delay.
            if(autoCloseTime > 0)
            {
                if(autoCloseTime < currentTime)
                {
                    LoadingDialog.close();
                }
                else
                {
                    Handler handler = new Handler();
                    handler.postDelayed(closeIfStillDue(autoCloseTime), autoCloseTime - currentTime);
                }
            }
        }
    }
}
