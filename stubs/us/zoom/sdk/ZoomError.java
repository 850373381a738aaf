/*
 * Stand-in for the Zoom Meeting SDK for Android, which no package registry reachable here serves.
 * A video-meeting service is not rebuilt: the SDK never initializes here, so the app shows its
 * "Zoom is not initialized" message instead of joining a meeting.
 */
package us.zoom.sdk;

public final class ZoomError {
    public static final int ZOOM_ERROR_SUCCESS = 0;
    /** The meeting service is not available on this device (always, with this stand-in). */
    public static final int ZOOM_ERROR_DEVICE_NOT_SUPPORTED = 99;

    private ZoomError() {
    }
}
