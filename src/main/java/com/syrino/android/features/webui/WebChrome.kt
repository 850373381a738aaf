/*
 * Connects the embedded WebView's page-load progress and file-input requests to the WebInterface
 * owner. Progress updates drive the busy indicator and, once loading reaches 100, reattach the
 * JavaScript hooks. A file request first registers the page's callback with the owner. It then
 * routes to a media dialog, an image dialog or the owner's own chooser. The dialog results pass
 * through one of two handlers, which deliver a Uri or reject, and always end the selection.
 */
package com.syrino.android.features.webui

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.data.constants.MimeType
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.ui.utils.DialogUtil
import app.media.FileInfoValidator

/**
 * The [android.webkit.WebChromeClient] intended to handle the activity of the embedded
 * [android.webkit.WebView] in the WebInterface.
 *
 * @param ui The reference that accesses the interface owner's public methods.
 */
class WebChrome(private val ui: WebInterface) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, progress: Int) {
        // Any value under 100 counts as still loading, so the hooks are attached again on every
        // load that completes.
        if (progress < PROGRESS_COMPLETE) {
            ui.primaryTitle.model.togglePrimaryLeftBusy(true)
        } else {
            ui.primaryTitle.model.togglePrimaryLeftBusy(false)
            ui.attachJsHooks()
        }
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // Only MODE_OPEN_MULTIPLE enables media capture, and only the owner's chooser in the last
        // branch uses it.
        val showMediaCapture = fileChooserParams?.mode == FileChooserParams.MODE_OPEN_MULTIPLE
        val mimeType = fileChooserParams
            ?.acceptTypes
            ?.firstOrNull()
            ?.takeIf(String::isNotBlankOrNull) ?: "*/*"
        // An empty acceptTypes array filters to an empty array, not to the fallback.
        val acceptTypes = fileChooserParams?.acceptTypes
            ?.filter(String::isNotBlankOrNull)
            ?.toTypedArray() ?: arrayOf(mimeType)
        val allImages = fileChooserParams?.acceptTypes?.any { MimeType.isImageType(it) } ?: (mimeType == "*/*")
        val allVideos = fileChooserParams?.acceptTypes?.any { MimeType.isVideoType(it) } ?: (mimeType == "*/*")

        // The callback is stored before any dialog opens so the handlers below can resolve it.
        ui.setFileCallback(filePathCallback)

        if (mimeType == "*/*" || (allImages && allVideos)) {
            DialogUtil.showMediaChooserDialog(acceptTypes) {
                onFileChosenValidated(it)
            }
        } else if (allImages) {
            DialogUtil.showImageChooserDialog { file -> onFileChosenNotNull(file) }
        } else {
            ui.showFileChooser(showMediaCapture, mimeType)
        }

        // Returning true tells the WebView this client owns the callback.
        return true
    }

    /**
     * An empty optional skips both delivery and rejection; a valid file with a null uri delivers
     * nothing.
     */
    fun onFileChosenValidated(file: MNOptional<LocalFileInfo>) {
        file.value?.let { fileInfo ->
            if (FileInfoValidator.isValid(fileInfo)) {
                fileInfo.uri?.let { ui.invokeFileCallback(arrayOf(it)) }
            } else {
                ui.rejectFileSelection()
            }
        }
        ui.finishFileSelection()
    }

    private fun onFileChosenNotNull(file: MNOptional<LocalFileInfo>) {
        file.value?.let { fileInfo ->
            if (fileInfo.uri.isNotNull()) {
                fileInfo.uri?.let { ui.invokeFileCallback(arrayOf(it)) }
            } else {
                ui.rejectFileSelection()
            }
        }
        ui.finishFileSelection()
    }

    companion object {
        private const val PROGRESS_COMPLETE = 100
    }
}
