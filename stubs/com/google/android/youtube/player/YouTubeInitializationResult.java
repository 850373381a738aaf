/*
 * Stand-in for the YouTube Android Player API (YouTubeAndroidPlayerApi), which no package registry
 * reachable here serves. The player runs inside the YouTube app, which is not here: initializing
 * always fails with SERVICE_MISSING, and the app shows its own error for that.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS, INTERNAL_ERROR, UNKNOWN_ERROR, SERVICE_MISSING, SERVICE_VERSION_UPDATE_REQUIRED,
    SERVICE_DISABLED, SERVICE_INVALID, ERROR_CONNECTING_TO_SERVICE, CLIENT_LIBRARY_UPDATE_REQUIRED,
    NETWORK_ERROR, DEVELOPER_KEY_INVALID, INVALID_APPLICATION_SIGNATURE
}
