/*
 * Stand-in for the Amazon Chime SDK for Android (live video and audio meetings), which no package
 * registry reachable here serves. A video service is not rebuilt: this keeps the members the app
 * calls and the state they set, so that the app runs without media.
 */
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl

/** Makes the shared GL contexts of the video views; the stand-in renders nothing, so it holds none. */
interface EglCoreFactory

class DefaultEglCoreFactory : EglCoreFactory
