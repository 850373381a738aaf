/*
 * Stand-in for the Zoom Meeting SDK for Android, which no package registry reachable here serves.
 * A video-meeting service is not rebuilt: the SDK never initializes here, so the app shows its
 * "Zoom is not initialized" message instead of joining a meeting.
 */
package us.zoom.sdk;

public class ZoomSDKInitParams {
    public String appKey;
    public String appSecret;
    public String domain;
    public boolean enableLog;
}
