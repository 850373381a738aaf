/*
 * Connects one render group's GL surface callbacks to native rendering. The create, resize and
 * draw callbacks each run their Java hook. When the SDK conference app exists and is not being
 * cleaned up, they also run the group's native GL work and clear any pending stop-after-run mark.
 * release queues a GroupReleaseTask on the GL thread to finish and remove the group, then stops
 * render requests and frees the group index. stopRenderAfterRun and beforeGLContextDestroyed share
 * mNeedStopAfterRun, so the group is not released twice.
 */
package com.zipow.videobox.sdk;

import android.opengl.GLSurfaceView;

import androidx.annotation.NonNull;

import com.zipow.videobox.mainboard.Mainboard;
import com.zipow.videobox.view.video.GLTextureView;
import com.zipow.videobox.view.video.RenderGroupManager;
import com.zipow.videobox.view.video.VideoRenderer;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.proguard.GLRenderView;

public class ConfAppVideoRenderer extends VideoRenderer {
    private static final String TAG = "j";
    private int mWidth = 0;
    private int mHeight = 0;
    private int mGroupIndex = 0;
    /**
     * Set by stopRenderAfterRun and cleared only by resetRenderAfterRun after a GL callback that
     * ran while the conference app was ready; while it is set, further stop or context-destroy
     * calls skip release.
     */
    private boolean mNeedStopAfterRun = false;
    private GLRenderView mGLRenderView;
    private boolean mbIntialized = false;

    /* Runs the group's pending GL work once more and then removes the group, on the GL thread. */
    public static class GroupReleaseTask implements Runnable {
        private int groupIndex;
        @NonNull
        private WeakReference<ConfAppVideoRenderer> rendererRef;

        public GroupReleaseTask(int i, @NonNull ConfAppVideoRenderer renderer) {
            this.groupIndex = i;
            this.rendererRef = new WeakReference<>(renderer);
        }

        @Override
        public void run() {
            ConfAppVideoRenderer renderer = this.rendererRef.get();
            if (renderer != null) {
                // Pending native GL work for the group is flushed once before the group is
                // removed, so nothing queued for it is lost.
                renderer.nativeGLRun(this.groupIndex);
                renderer.nativeRemoveGroup(this.groupIndex);
            }
        }
    }

    public void onGLSurfaceDestoryed() {
    }

    public ConfAppVideoRenderer(GLRenderView gLRenderView, int groupIndex) {
        super(gLRenderView, Type.BaseVideo, groupIndex);
        this.mGroupIndex = groupIndex;
        this.mGLRenderView = gLRenderView;
    }

    public void onGLSurfaceCreated() {
    }

    public void onGLSurfaceChanged(int width, int height) {
    }

    public void onDrawFrame(GL10 gl, VideoRenderer videoRenderer) {
    }

    private boolean isConfAppReady() {
        Mainboard mainboard = Mainboard.getMainboard();
        // Ready means the mainboard exists, its SDK conference app has been created, and SDK
        // cleanup is not in progress.
        if (mainboard == null || !mainboard.isSDKConfAppCreated() || SDKConfUIEventHandler.getInstance().isSDKCleanUpconfing()) {
            return false;
        }
        return true;
    }

    private void resetRenderAfterRun() {
        // Only clears the shared controller mark if this renderer set it through
        // stopRenderAfterRun.
        if (this.mNeedStopAfterRun) {
            RenderPauseController.clearStopAfterRun();
            this.mNeedStopAfterRun = false;
        }
    }

    public void beforeGLContextDestroyed() {
        if (isConfAppReady()) {
            // The group is released before the GL context goes away, unless a stop-after-run already released it.
            if (!this.mNeedStopAfterRun) {
                release();
            }
            resetRenderAfterRun();
        }
        onGLSurfaceDestoryed();
    }

    public int getWidth() {
        return this.mWidth;
    }

    public int getHeight() {
        return this.mHeight;
    }

    public void initialize() {
        ZMLog.i(TAG, "initialize", new Object[0]);
        this.mbIntialized = true;
    }

    public boolean isInitialized() {
        return this.mbIntialized;
    }

    @Override
    public void onDrawFrame(GL10 gL10) {
        if (isConfAppReady()) {
            onDrawFrame(gL10, this);
            nativeGLRun(this.mGroupIndex);
            resetRenderAfterRun();
            return;
        }
        onDrawFrame(gL10, this);
    }

    @Override
    public void onSurfaceChanged(GL10 gL10, int width, int height) {
        // Size is stored before the readiness check, so getWidth and getHeight report the last
        // surface size even when native work is skipped.
        this.mWidth = width;
        this.mHeight = height;
        if (isConfAppReady()) {
            onGLSurfaceChanged(width, height);
            nativeGLRun(this.mGroupIndex);
            resetRenderAfterRun();
            return;
        }
        onGLSurfaceChanged(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gL10, EGLConfig eGLConfig) {
        // Mode 0 is the when-dirty render mode for both view types, so frames are drawn only on
        // explicit render requests.
        if (this.mGLRenderView instanceof GLSurfaceView) {
            ((GLSurfaceView) this.mGLRenderView).setRenderMode(0);
        } else if (this.mGLRenderView instanceof GLTextureView) {
            ((GLTextureView) this.mGLRenderView).setRenderMode(0);
        }
        if (isConfAppReady()) {
            setGlThreadId(0);
            onGLSurfaceCreated();
            nativeGLRun(this.mGroupIndex);
            resetRenderAfterRun();
            return;
        }
        onGLSurfaceCreated();
    }

    public void release() {
        this.mbIntialized = false;
        // The release task runs later on the GL thread, but the group index is freed in
        // RenderGroupManager right away on the calling thread.
        this.mGLRenderView.queueEvent(new GroupReleaseTask(this.mGroupIndex, this));
        stopRequestRender();
        RenderGroupManager.releaseGroup(this.mGroupIndex);
    }

    public void stopRenderAfterRun() {
        if (!this.mNeedStopAfterRun) {
            release();
            if (this.mGLRenderView != null) {
                // Asks for one more frame after the release task has been queued.
                this.mGLRenderView.requestRender();
            }
            // The flag is set after release, so repeated calls do nothing until a ready GL
            // callback resets it.
            this.mNeedStopAfterRun = true;
            RenderPauseController.markStopAfterRun();
        }
    }
}
