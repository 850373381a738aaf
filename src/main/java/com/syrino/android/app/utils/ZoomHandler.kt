/*
 * Joins Zoom meetings through the Zoom SDK and receives the SDK's initialization callbacks.
 * initialize must be called with the main activity before startCall; it passes this object as the
 * listener, so the outcome arrives in onZoomSDKInitializeResult, which only logs it. startCall
 * relies on the SDK's own initialized state rather than any flag kept here.
 */
package com.syrino.android.app.utils

import android.annotation.SuppressLint
import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.Config
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.models.User
import com.syrino.android.models.utils.ToastUtil
import kotlin.jvm.JvmStatic
import timber.log.Timber
import us.zoom.sdk.JoinMeetingOptions
import us.zoom.sdk.JoinMeetingParams
import us.zoom.sdk.MeetingService
import us.zoom.sdk.ZoomSDK
import us.zoom.sdk.ZoomSDKInitParams
import us.zoom.sdk.ZoomSDKInitializeListener

@SuppressLint("BinaryOperationInTimber")
object ZoomHandler : ZoomSDKInitializeListener
{
    @JvmStatic
    fun initialize(context: MainActivity)
    {
        val sdk = ZoomSDK.getInstance()
        val initParams = ZoomSDKInitParams()

        initParams.appKey = AppConfig.getZoomSdkKey()
        initParams.appSecret = AppConfig.getZoomSdkSecret()
        initParams.domain = "zoom.us"
        // SDK logging follows the app's debug setting.
        initParams.enableLog = Config.isDebug()

        sdk.initialize(context, this, initParams)
    }

    @JvmStatic
    fun startCall(meetingId: String, password: String = "")
    {
        // While the SDK reports itself uninitialized, an error toast is shown and no join is
        // attempted.
        if (!ZoomSDK.getInstance().isInitialized)
        {
            ToastUtil.showError(R.string.error_zoom_not_initialized)
            return
        }

        Timber.d("About to join Zoom Meeting ID $meetingId")
        val zoomSdk = ZoomSDK.getInstance()
        val meetingService: MeetingService = zoomSdk.meetingService
        val options = JoinMeetingOptions()
        // The current user's full name is shown in the meeting; an empty password is passed when
        // none is given.
        val params = JoinMeetingParams().apply {
            displayName = User.current().fullName
            this.meetingNo = meetingId
            this.password = password
        }
        // The join is started from the app's main activity, not from a caller-supplied context.
        meetingService.joinMeetingWithParams(MBApplication.getMainActivity(), params, options)
    }

    override fun onZoomAuthIdentityExpired()
    {
        Timber.d("Zoom Auth Identity has expired")
    }

    override fun onZoomSDKInitializeResult(errorCode: Int, internalErrorCode: Int)
    {
        // Zero is treated as success; any other code is only logged along with the internal code.
        if (errorCode == 0)
        {
            Timber.d("Zoom SDK Initialization was successful")
        }
        else
        {
            Timber.d("Zoom SDK initialization failed! errorCode: $errorCode, internalErrorCode: $internalErrorCode. " +
                            "Check the ZoomError class for error code value mapping.")
        }
    }

}
