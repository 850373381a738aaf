/*
 * Bridges a web page's script to the native screen. Each @JavascriptInterface method logs its
 * call. Most hand their work to the UI thread with AppUtil.runOnUiThread, because the WebView
 * calls these methods on a thread of its own. Several decode a JSON string into a JS…Data object
 * and run an action object only inside doIfValid's block. Answers reach the page through
 * jsFunctions, either directly or through the on…Action forwarders. A temporary auth token stored
 * with setTemporaryAuthToken is handed only to pages of the origin it was fetched for.
 */
package com.syrino.android.features.webui

import android.net.Uri
import android.webkit.JavascriptInterface
import app.dispatch.UiCallbackConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.deserializeInto
import com.syrino.android.data.json.doIfValid
import com.syrino.android.data.json.webui.JSConfirmDialogData
import com.syrino.android.data.json.webui.JSHeaderButtonData
import com.syrino.android.data.json.webui.JSHeaderThemeData
import com.syrino.android.data.json.webui.JSMultiItemMenuData
import com.syrino.android.data.json.webui.JSReturnToAppData
import com.syrino.android.data.json.webui.JSToastData
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

class WebJSHooks(
    @JvmField val ui: WebInterface,
    @JvmField val jsFunctions: WebJSFunctions
) {

    @JavascriptInterface
    fun handleAlert(htmlMessage: String)
    {
        Timber.d("JS Hook: handleAlert($htmlMessage)")
        AppUtil.runOnUiThread {
            // The message passes through HtmlUtil.stripInvalidHtml before it is shown.
            // alertComplete is called from the dialog's callback rather than straight away, so the
            // page hears back only when that callback runs.
            DialogUtil.showInfo(MNString.fromString(HtmlUtil.stripInvalidHtml(htmlMessage))) {
                jsFunctions.alertComplete()
            }
        }
    }

    @JavascriptInterface
    fun handleConfirm(json: String)
    {
        Timber.d("JS Hook: handleConfirm($json)")

        // Inside this block the receiver this is the parsed JSConfirmDialogData, while
        // this@WebJSHooks passes the hooks so the action can reach ui and jsFunctions.
        json.deserializeInto(JSConfirmDialogData::class.java).doIfValid {
            AppUtil.runOnUiThread(ConfirmDialogAction(this, this@WebJSHooks))
        }
    }

    @JavascriptInterface
    fun handleMultiItemMenu(json: String)
    {
        Timber.d("JS Hook: handleMultiItemMenu($json)")

        json.deserializeInto(JSMultiItemMenuData::class.java).doIfValid {
            AppUtil.runOnUiThread(MultiItemMenuAction(this, this@WebJSHooks))
        }
    }

    @JavascriptInterface
    fun showToast(json: String)
    {
        Timber.d("JS Hook: showToast($json)")

        json.deserializeInto(JSToastData::class.java).doIfValid {
            AppUtil.runOnUiThread(ToastAction(this))
        }
    }

    @JavascriptInterface
    fun updateSecondaryHeaderText(text: String)
    {
        Timber.d("JS Hook: updateSecondaryHeaderText($text)")
        AppUtil.runOnUiThread {
            ui.secondaryTitle.model.apply {
                // A blank text hides the secondary header entirely
                if (text.isNotBlank()) {
                    setTitle(text)
                    show()
                } else {
                    gone()
                }
                // This is called in both branches, so hiding the header is picked up as well as a
                // new title.
                markDirty()
            }
        }
    }

    @JavascriptInterface
    fun updateTitle(text: String)
    {
        Timber.d("JS Hook: updateTitle($text)")
        AppUtil.runOnUiThread {
            ui.primaryTitle.model.apply {
                setTitle(text)
                markDirty()
            }
        }
    }

    @JavascriptInterface
    fun updateHeaderButton(json: String)
    {
        Timber.d("JS Hook: updateHeaderButton($json)")

        // HeaderButtonAction and HeaderThemeAction take the hooks first and the data second, the
        // reverse of ConfirmDialogAction and MultiItemMenuAction.
        json.deserializeInto(JSHeaderButtonData::class.java)
            .doIfValid { AppUtil.runOnUiThread(HeaderButtonAction(this@WebJSHooks, this)) }
    }

    @JavascriptInterface
    fun updateHeaderTheme(json: String)
    {
        Timber.d("JS Hook: updateHeaderTheme($json)")

        json.deserializeInto(JSHeaderThemeData::class.java)
            .doIfValid { AppUtil.runOnUiThread(HeaderThemeAction(this@WebJSHooks, this)) }
    }

    @JavascriptInterface
    fun clearHeaderButton()
    {
        Timber.d("JS Hook: clearHeaderButton()")
        AppUtil.runOnUiThread {
            ui.primaryTitle.model.apply {
                removePrimaryRightItem()
                markDirty()
            }
        }
    }

    @JavascriptInterface
    fun openInBrowser(url: String)
    {
        Timber.d("JS Hook: openInBrowser($url)")
        AppUtil.runOnUiThread { AppUtil.launchBrowser(url) }
    }

    @JavascriptInterface
    fun canCloseResult(flag: String)
    {
        Timber.d("JS Hook: canCloseResult($flag)")

        // String.toBoolean is true only for "true" in any letter case. So "TRUE" closes the screen
        // with an empty result, while "1", "yes" or "" keep it open and clear the deferred back
        // action instead.
        if (flag.toBoolean())
            AppUtil.runOnUiThread { ui.exitBack("") }
        else
            AppUtil.runOnUiThread(ui::clearDeferredBackAction)
    }

    @JavascriptInterface
    fun lockPopup(flag: String)
    {
        Timber.d("JS Hook: lockPopup($flag)")
        // This uses the same parsing as canCloseResult: only "true", in any letter case, locks
        // swiping, and any other string unlocks it.
        AppUtil.runOnUiThread { ui.toggleSwipeLock(flag.toBoolean()) }
    }

    @JavascriptInterface
    fun getContacts(filter: String)
    {
        Timber.d("JS Hook: getContacts($filter)")
        AppUtil.runOnUiThread {
            DevicePermissionHandler.handlePermission(
                UiCallbackConsumer(this, 16),
                DevicePermissionHandler.Permission.CONTACTS
            )
        }
    }

    @JavascriptInterface
    fun setClipboardText(text: String)
    {
        Timber.d("JS Hook: setClipboardText($text)")
        AppUtil.runOnUiThread { AppUtil.setClipboardText(text) }
    }

    @JavascriptInterface
    fun triggerShareSheet(link: String)
    {
        Timber.d("JS Hook: triggerShareSheet($link)")
        ExternalServiceHelper.share(FragmentNavigator.getCurrentFragment(), link)
    }

    @JavascriptInterface
    fun returnToApp(json: String)
    {
        Timber.d("JS Hook: returnToApp($json)")

        json.deserializeInto(JSReturnToAppData::class.java)
            ?.let {
                AppUtil.runOnUiThread {
                    // Cases are tried in order, so an empty directive exits back before isLink or
                    // isData is checked. A directive that matches none of them still exits back
                    // with the same empty result string.
                    when
                    {
                        it.isEmpty() ->
                        {
                            Timber.d("Navigating Back...")
                            ui.exitBack("")
                        }
                        it.isLink ->
                        {
                            Timber.d("Navigating Forward with Deep Link...")
                            ui.exitForward(it.asLink())
                        }
                        it.isData ->
                        {
                            Timber.d("Navigating Back with Result Payload...")
                            ui.exitBack(it.asDataJson())
                        }
                        else ->
                        {
                            Timber.w("Unknown Return To App Directive. Navigating Back...")
                            ui.exitBack("")
                        }
                    }
                }
            }
    }

    @JavascriptInterface
    fun requestStart()
    {
        Timber.d("JS Hook: requestStart()")
        AppUtil.runOnUiThread {
            // No count of requests is kept here, so after two requestStart calls the first
            // requestFinish already turns the busy state off.
            ui.primaryTitle.model
                .togglePrimaryLeftBusy(true)
        }
    }

    @JavascriptInterface
    fun requestFinish()
    {
        Timber.d("JS Hook: requestFinish()")
        AppUtil.runOnUiThread {
            ui.primaryTitle.model
                .togglePrimaryLeftBusy(false)
        }
    }

    /** A short-lived user access token for a page that needs the user signed in, and that page; "" until one is fetched. */
    @Volatile
    private var temporaryAuthToken: String = ""
    @Volatile
    private var temporaryAuthUrl: String = ""

    fun setTemporaryAuthToken(token: String, url: String)
    {
        temporaryAuthUrl = url
        temporaryAuthToken = token
    }

    /** The token goes only to a page of the origin (scheme, host and port) that it was fetched for. */
    @JavascriptInterface
    fun getTemporaryAuthToken(): String =
        if (origin(AppUtil.runOnUiThreadWithResult { ui.pageUrl }) == origin(temporaryAuthUrl)) temporaryAuthToken else ""

    private fun origin(url: String): String = Uri.parse(url).let { "${it.scheme}://${it.host}:${it.port}".lowercase() }

    /** The hosting screen, as the header and dialog actions reach it. */
    val webInterface: WebInterface get() = ui

    /** The page's script calls, as the lambda classes of app/ reach them. */
    val listener: WebJSFunctions get() = jsFunctions

    fun getJSFunctions(): WebJSFunctions = jsFunctions

    /** The page's confirm dialog was answered. */
    fun onConfirmDialogAction(selection: Boolean) = jsFunctions.confirmComplete(selection)

    /** The header button the page set was tapped (the tapped gutter model is not needed). */
    fun onHeaderButtonAction(model: Any? = null) = jsFunctions.handleHeaderButton()

    /**
     * This and onMultiMenuCancel pass the menu outcome on to the page: either the chosen item's id
     * or a cancel with no id.
     */
    fun onMultiMenuAction(itemId: String) = jsFunctions.multiMenuSelect(itemId)

    fun onMultiMenuCancel() = jsFunctions.multiMenuCancel()

    companion object
    {
        const val JS_INTERFACE = "MBAndroid"
    }
}
