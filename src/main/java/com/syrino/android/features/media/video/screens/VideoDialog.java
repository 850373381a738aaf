/*
 * Dialog that plays one VideoSource with a player from PlayerFactory and relays its VideoStatus to
 * observers passed in the arguments. openVideo packs the source and the observer list into the
 * Bundle. onCreateView unpacks them, builds the player on the root view and starts it at the
 * source's adjusted cue point. The player reports changes through onStatusUpdate, which forwards
 * the status to each observer. Back presses and exit requests shut the player down before closing,
 * and onDismiss clears the static one-at-a-time flag and sends a final update.
 */
package com.syrino.android.features.media.video.screens;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.syrino.android.R;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.data.models.VideoSource;
import com.syrino.android.data.models.VideoStatus;
import com.syrino.android.features.media.video.observers.PlayerListener;
import com.syrino.android.features.media.video.observers.VideoObserver;
import com.syrino.android.features.media.video.players.BasePlayer;
import com.syrino.android.features.media.video.players.PlayerFactory;
import com.syrino.android.ui.dialogs.MBDialog;
import com.syrino.android.ui.utils.DialogUtil;
import com.syrino.android.ui.utils.ViewHelper;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class VideoDialog extends MBDialog implements PlayerListener
{
    /**
     * Shared by every instance: openVideo sets it before showing and onDismiss clears it. A second
     * openVideo while a dialog is up therefore shows nothing and returns null.
     */
    public static volatile boolean isShowing = false;

    public View rootView;

    public BasePlayer player;
    public List<VideoObserver> observers;

    //region ---------- LIFECYCLE ----------
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DimlessDialog);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @NonNull Bundle savedInstanceState)
    {
        VideoSource videoSource = getArgumentSafe("argument_source", null);
        // Observers default to an empty list so notifyObservers can loop without a null check.
        observers = getArgumentSafe("argument_observers", new ArrayList<VideoObserver>());

        rootView = inflater.inflate(R.layout.video_dialog, container, false);
        mUnbinder = ButterKnife.bind(this, rootView);
        ViewHelper.setOnClickToViews(view -> onBackPressed(), rootView);

        if (videoSource == null)
            DialogUtil.showError(CommandError.badApplicationState(), this::dismiss);

        // A player is built only for a present, supported source, with this dialog acting as both
        // fragment and listener. Start-up errors are shown and then close the dialog, while the
        // ready callback does nothing.
        if (videoSource != null && videoSource.isTypeSupported())
        {
            player = PlayerFactory.createPlayer(this, this, videoSource, this);
            player.attachRootView(rootView);
            player.initializePlayer(videoSource.getAdjustedCueTo(), () -> {}, this::dismissWithError);
        }
        else if (videoSource != null)
        {
            DialogUtil.showError(R.string.error_unsupported_video_type, this::dismiss);
        }

        return rootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Player is null when the source was missing or unsupported.
        if (player != null)
            player.destroyPlayer();
    }
    //endregion

    //region ---------- MEDIA OBSERVERS ----------
    public final void notifyObservers()
    {
        for (VideoObserver observer : observers)
        {
            // Status stays null until the player has initialized it, so observers get no call
            // before then.
            VideoStatus status = player != null ? player.getStatus() : null;
            if (status != null)
                observer.update(this, status);
        }
    }

    public VideoStatus getVideoStatus()
    {
        return player.getStatus();
    }

    public boolean hasVideoStatus()
    {
        return player != null && player.getStatus() != null;
    }
    //endregion

    //region ---------- CALLBACK ----------
    @Override
    public void onBackPressed()
    {
        // System UI and orientation are restored first. The inherited back action runs only once
        // the player reports shutdown through the callback.
        ViewHelper.showSystemUi(rootView);
        ViewHelper.exitLandscapeMode();
        if (player != null)
            player.shutdownPlayer(super::onBackPressed);
        else
            super.onBackPressed();
    }
    //endregion

    //region ---------- INTERFACE ----------
    @Override
    public void onStatusUpdate()
    {
        notifyObservers();
        // Observers hear every state change. A state equal to 10 also hides system UI; other
        // states leave it as it is.
        if (player.getStatus().getState() == 10)
            ViewHelper.hideSystemUi(rootView);
    }

    @Override
    public void onRequestExit()
    {
        ViewHelper.exitLandscapeMode();
        // Dismissal waits for the player's shutdown callback.
        player.shutdownPlayer(this::dismiss);
    }
    //endregion

    //region ---------- INITIALIZATION ----------
    public static VideoDialog openVideo(
        VideoSource videoSource,
        ArrayList<VideoObserver> observers
    )
    {
        VideoDialog dialog = new VideoDialog();

        Bundle args = new Bundle();
        args.putSerializable("argument_source", videoSource);
        args.putSerializable("argument_observers", observers);
        dialog.setArguments(args);

        if (!isShowing)
        {
            isShowing = true;
            FragmentNavigator.showDialog(dialog);
            return dialog;
        }

        return null;
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialogInterface)
    {
        super.onDismiss(dialogInterface);
        isShowing = false;
        // Observers get the last status once more here, whichever path closed the dialog.
        notifyObservers();
    }

    /**
     * Closes the dialog; observers get the final status in onDismiss.
     */
    public static void closeDialog(VideoDialog dialog)
    {
        dialog.dismiss();
    }

    private void dismissWithError(String error)
    {
        DialogUtil.showError(error, this::dismiss);
    }
    //endregion
}
