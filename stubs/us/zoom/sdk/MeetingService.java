/*
 * Stand-in for the Zoom Meeting SDK for Android, which no package registry reachable here serves.
 * A video-meeting service is not rebuilt: the SDK never initializes here, so the app shows its
 * "Zoom is not initialized" message instead of joining a meeting.
 */
package us.zoom.sdk;

import android.content.Context;

public class MeetingService {
    /** Joining needs an initialized SDK, which this stand-in never is. */
    public int joinMeetingWithParams(Context context, JoinMeetingParams params, JoinMeetingOptions options) {
        return ZoomError.ZOOM_ERROR_DEVICE_NOT_SUPPORTED;
    }
}
