package com.syrino.android.features.webui

import android.net.Uri
import android.webkit.ValueCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.headers.TitleComponent

/**
 * The screen that hosts a web page with the JS bridge: its titles, its exits back to the app, the
 * page's file chooser and script calls.
 */
interface WebInterface {
    val primaryTitle: TitleComponent
    val secondaryTitle: TitleComponent

    /** The address of the page the web view shows now; read on the main thread. */
    val pageUrl: String

    fun attachJsHooks()

    fun exitBack(json: String)

    fun exitForward(link: String)

    fun toggleSwipeLock(lock: Boolean)

    fun executeJavaScript(code: String, result: MNConsumer<String>?)

    fun clearDeferredBackAction()

    fun setFileCallback(callback: ValueCallback<Array<Uri>>?)

    fun invokeFileCallback(uris: Array<Uri>?)

    fun showFileChooser(allowMultiple: Boolean, acceptedMimeType: String)

    fun showFileChooser(allowMultiple: Boolean, acceptedMimeTypes: Array<String>)

    /** The page's file request ends without a file. */
    fun rejectFileSelection() = invokeFileCallback(null)

    /** The page's file request is answered; the callback is let go. */
    fun finishFileSelection() = setFileCallback(null)
}
