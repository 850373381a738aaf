/*
 * Stand-in for the Zoom Meeting SDK for Android, which no package registry reachable here serves.
 * A video-meeting service is not rebuilt: the SDK never initializes here, so the app shows its
 * "Zoom is not initialized" message instead of joining a meeting.
 */
package us.zoom.sdk;

import android.content.Context;

public class ZoomSDK {
    private static final ZoomSDK INSTANCE = new ZoomSDK();
    private final MeetingService meetingService = new MeetingService();

    public static ZoomSDK getInstance() {
        return INSTANCE;
    }

    /** Answers the listener at once that the SDK is not available here; it stays uninitialized. */
    public void initialize(Context context, ZoomSDKInitializeListener listener, ZoomSDKInitParams params) {
        listener.onZoomSDKInitializeResult(ZoomError.ZOOM_ERROR_DEVICE_NOT_SUPPORTED, 0);
    }

    public boolean isInitialized() {
        return false;
    }

    public MeetingService getMeetingService() {
        return meetingService;
    }
}
