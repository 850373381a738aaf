/*
 * Builds JavaScript calls into the page's M.MobileApps object and sends them through
 * WebInterface.executeJavaScript. Each public method maps one native event to one script. Some
 * scripts take a parameter inserted through String.format. Callers that need the script's result
 * pass an MNConsumer, which receives the result as a string. A flag on the header-button call
 * blocks a new call while the previous one is still running.
 */
package com.syrino.android.features.webui

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.presenters.utils.JsonConverter
import org.apache.commons.lang3.StringEscapeUtils
import org.apache.commons.lang3.StringUtils

/**
 * The class containing all the custom Javascript calls to the WebInterface's
 * [android.webkit.WebView].
 *
 * @param callback The reference that accesses the interface owner's public methods.
 */
class WebJSFunctions(callback: WebInterface) {
    //region Properties
    //========================================================================================
    val webInterface: WebInterface
    /**
     * True from dispatch until the header-button script reports its result.
     */
    var headerButtonHandled = false
    //========================================================================================
    //endregion

    //region Init
    //========================================================================================
    init {
        // Every script is sent through this owner.
        webInterface = callback
    }
    //========================================================================================
    //endregion

    //region Executors
    //========================================================================================
    private fun executeScript(
        script: String,
        param: String? = null,
        onResult: MNConsumer<String>? = null
    ) {
        // Formatting happens only for a non-empty param, so scripts with no placeholder are sent
        // as written.
        val scriptFormatted = if (StringUtils.isNotEmpty(param)) script.format(param) else script
        webInterface.executeJavaScript(scriptFormatted, onResult)
    }
    //========================================================================================
    //endregion

    //region JS Calls
    //========================================================================================
    ///
    /// MobileApps
    ///
    fun alertComplete() {
        executeScript("M.MobileApps.alertComplete()")
    }

    fun canClose() {
        executeScript("!M ? true : M.MobileApps.canClose()")
    }

    fun confirmComplete(selection: Boolean) {
        // The Boolean goes in unquoted, becoming the JS literal true or false.
        executeScript("M.MobileApps.confirmComplete(%s)", selection.toString())
    }

    fun getContactsError(error: String) {
        // Escaping keeps quotes in the message from closing the single-quoted literal, so it's
        // becomes it\'s.
        executeScript("M.MobileApps.getContactsError('%s')", StringEscapeUtils.escapeEcmaScript(error))
    }

    fun getContactsSuccess(contacts: MutableList<ContactBody>) {
        // The serialized JSON is inserted unquoted as an object literal.
        executeScript("M.MobileApps.getContactsSuccess(%s)", JsonConverter.serializePhoneContacts(contacts))
    }

    fun handleBackButton(onResult: MNConsumer<Boolean>?) {
        // Kotlin's toBoolean yields true only for "true" ignoring case, so any other result or
        // "null" reports false.
        executeScript("M.MobileApps.handleBackButton()", null) { result ->
            onResult?.accept(result.toBoolean())
        }
    }

    fun handleHeaderButton() {
        // Repeated taps while a call is pending are dropped, not queued.
        if (headerButtonHandled) return
        headerButtonHandled = true
        executeScript("!!M && M.MobileApps.handleHeaderButton()") {
            // Allow the header button to be handled again once the script has completed
            headerButtonHandled = false
        }
    }

    fun multiMenuCancel() {
        executeScript("M.MobileApps.multiMenuSelect()")
    }

    fun multiMenuSelect(itemId: String) {
        // The id is escaped for the same single-quoted literal reason as the error message.
        executeScript("M.MobileApps.multiMenuSelect('%s')", StringEscapeUtils.escapeEcmaScript(itemId))
    }

    fun resetContactsStatus() {
        executeScript("M.MobileApps.resetContactsInviteStatus()")
    }
    //========================================================================================
    //endregion
}
