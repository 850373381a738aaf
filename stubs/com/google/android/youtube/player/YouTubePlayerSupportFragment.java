/*
 * Stand-in for the YouTube Android Player API (YouTubeAndroidPlayerApi), which no package registry
 * reachable here serves. The player runs inside the YouTube app, which is not here: initializing
 * always fails with SERVICE_MISSING, and the app shows its own error for that.
 */
package com.google.android.youtube.player;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    /** The YouTube app's player service is missing here, so the listener hears of the failure at once. */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
    }
}
