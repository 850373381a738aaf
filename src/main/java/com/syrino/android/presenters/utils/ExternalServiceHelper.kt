package com.syrino.android.presenters.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import app.feed.actions2.ActivityResultConsumer
import actions.CallbackConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.Event
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.File
import java.io.FileOutputStream
import timber.log.Timber

/**
 * Hands work to other apps: sharing, invitations, e-mail and SMS, the calendar, system settings,
 * the camera and the photo gallery (whose picks come back as LocalFileInfo).
 */
object ExternalServiceHelper {
    @JvmStatic
    fun share(handler: SubscriptionHandler, text: String) = AppUtil.launchShareCard(handler.viewContext, text)

    /** Shares a post's link; for a recurring event, optionally the link to this occurrence only. */
    @JvmStatic
    fun sharePost(context: Context, card: PostCard, shareSingleInstance: Boolean) {
        if (shareSingleInstance && card is EventCard) AppUtil.launchShareEventInstanceCard(context, card)
        else AppUtil.launchShareCard(context, card)
    }

    @JvmStatic
    fun shareComment(context: Context, comment: Comment) = AppUtil.launchShareCard(context, comment)

    /** Shares the user's referral link to the space. */
    @JvmStatic
    fun invite(space: OwnableSpace, onComplete: MNAction) =
        invite(space.id, space.id, onComplete, MNConsumer { error -> DialogUtil.showError(error) })

    @JvmStatic
    fun invite(networkId: Long, spaceId: Long, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        Timber.d("Inviting to space $spaceId of network $networkId")
        NetworkPresenter.getReferralLink(null, spaceId, { link: String ->
            AppUtil.launchShareCard(AppUtil.activity, link)
            MNCallback.safeInvoke(onSuccess)
        }, onError)
    }

    @JvmStatic
    @JvmOverloads
    fun openSmsApp(text: String, phone: String? = null) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone.orEmpty()))
        intent.putExtra("sms_body", text)
        AppUtil.startActivitySafely(intent)
    }

    @JvmStatic
    fun openEmailApp(body: String, subject: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, body)
        AppUtil.startActivitySafely(intent)
    }

    @JvmStatic
    fun openNotificationSettings() = AppUtil.launchNotificationSettings()

    /** Adds the event (as the server describes it for calendars) to the user's calendar. */
    @JvmStatic
    fun addToCalendar(context: Context, event: Event) {
        NetworkPresenter.getEventExportData(null, event.id, { export -> AppUtil.launchCalendarToAdd(event, export) },
            { error: CommandError -> DialogUtil.showError(error) })
    }

    // region Media

    /** Picks an image or video from the gallery; the pick comes back through onFileSelect. */
    @JvmStatic
    fun openMediaGallery(mimeTypes: Array<String>, dialog: MBDialog, onFileSelect: MNConsumer<MNOptional<LocalFileInfo>>) {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = if (mimeTypes.size == 1) mimeTypes.first() else "*/*"
        if (mimeTypes.size > 1) intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        startForResult(dialog, intent, onFileSelect)
    }

    @JvmStatic
    fun getImageFromGallery(dialog: MBDialog, onFileSelect: MNConsumer<MNOptional<LocalFileInfo>>) =
        openMediaGallery(arrayOf("image/*"), dialog, onFileSelect)

    /** A photo from the library, handed on with a compressed JPEG copy (see SelectedPhoto). */
    @JvmStatic
    fun openPhotoGallery(dialog: MBDialog, onPhotoSelect: MNConsumer<in SelectedPhoto>) =
        getImageFromGallery(dialog, MNConsumer { picked ->
            val info = picked.value ?: return@MNConsumer
            val uri = info.uri ?: return@MNConsumer
            val context = dialog.viewContext
            val bitmap = context.contentResolver.openInputStream(uri)?.use { android.graphics.BitmapFactory.decodeStream(it) }
                ?: return@MNConsumer
            val file = File(context.cacheDir, "IMG_${System.currentTimeMillis()}.jpg")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
            onPhotoSelect.accept(SelectedPhoto(info, Uri.fromFile(file).toString()))
        })

    /**
     * The photo library for a screen (the camera's "pick from library"); a requestCode of 0 takes a
     * fresh one. The pick comes back as MNOptional<LocalFileInfo>.
     */
    @JvmStatic
    fun openPhotoGallery(fragment: MBFragment, requestCode: Int, onFileSelect: MNConsumer<Any?>) {
        val code = if (requestCode != 0) requestCode else IdFactory.generateActivityResultRequestCode()
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply { type = "image/*" }
        fragment.setActivityResultHandler { resultRequestCode, resultCode, data ->
            if (resultRequestCode == code && resultCode == Activity.RESULT_OK) {
                data?.data?.let { LocalFileInfo.fromUri(it) }?.let { onFileSelect.accept(MNOptional(it)) }
            }
        }
        fragment.startActivityForResult(intent, code)
    }

    /** A document picked through the system picker: the same checks and answer as a gallery pick. */
    @JvmStatic
    fun handleFileChooserResult(dialog: MBDialog, resultCode: Int, data: Intent?, onFileSelect: MNConsumer<MNOptional<LocalFileInfo>>) {
        ActivityResultConsumer(0, dialog, onFileSelect).accept(0, resultCode, data)
    }

    /** Asks for the camera, then takes a photo. */
    @JvmStatic
    fun takePhoto(dialog: MBDialog, onFileSelect: MNConsumer<MNOptional<LocalFileInfo>>) =
        DevicePermissionHandler.handlePermission(false, CallbackConsumer(dialog, onFileSelect, 12), DevicePermissionHandler.Permission.CAMERA)

    /** Asks for the camera, then records a video. */
    @JvmStatic
    fun getVideoFromCamera(dialog: MBDialog, onFileSelect: MNConsumer<MNOptional<LocalFileInfo>>) =
        DevicePermissionHandler.handlePermission(MNConsumer { granted: Boolean ->
            if (granted) openCameraToRecordVideo(dialog, onFileSelect)
        }, DevicePermissionHandler.Permission.CAMERA)

    @JvmStatic
    fun openCameraToRecordVideo(dialog: MBDialog, onFileSelect: MNConsumer<MNOptional<LocalFileInfo>>) =
        startForResult(dialog, Intent(MediaStore.ACTION_VIDEO_CAPTURE), onFileSelect)

    /** The camera app's photo (its preview image) is kept in the cache and handed on as a file. */
    @JvmStatic
    fun openCameraToTakePhoto(dialog: MBDialog, onFileSelect: MNConsumer<MNOptional<LocalFileInfo>>) {
        val requestCode = IdFactory.generateActivityResultRequestCode()
        dialog.setActivityResultHandler { code, resultCode, data ->
            if (code != requestCode || resultCode != Activity.RESULT_OK) return@setActivityResultHandler
            val bitmap = data?.extras?.get("data") as? Bitmap ?: return@setActivityResultHandler
            val file = File(dialog.viewContext.cacheDir, "IMG_${System.currentTimeMillis()}.jpg")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            LocalFileInfo.fromUri(Uri.fromFile(file))?.let { onFileSelect.accept(MNOptional(it)) }
        }
        dialog.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode)
    }

    private fun startForResult(dialog: MBDialog, intent: Intent, onFileSelect: MNConsumer<MNOptional<LocalFileInfo>>) {
        val requestCode = IdFactory.generateActivityResultRequestCode()
        dialog.setActivityResultHandler(ActivityResultConsumer(requestCode, dialog, onFileSelect))
        dialog.startActivityForResult(intent, requestCode)
    }
    // endregion
}
