/*
 * Shows a web page described by a WebPayload inside a full-screen popup fragment, with title
 * headers, an optional access token, a JavaScript bridge for internal pages, a file chooser and
 * controlled exit. onSetupComponents reads the payload, builds the headers and the WebView, then
 * loads the target URL, first fetching a token when the payload requires authentication. Exits go
 * through shared state: exitBack and exitForward set exitRequested and call
 * FragmentNavigator.handleBackPressed, while onBack without that flag only asks the page via
 * canClose and parks the back action in deferredBackAction. File picking pairs request codes in
 * pendingFileRequestCodes with the held fileCallback.
 */
package com.syrino.android.features.webui.screens

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.syrino.android.R
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.BrandingService
import com.syrino.android.app.managers.ContentService
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isNotNull
import com.syrino.android.extensions.isNull
import com.syrino.android.features.webui.WebChrome
import com.syrino.android.features.webui.WebInterface
import com.syrino.android.features.webui.WebJSFunctions
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.features.webui.WebPayload
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.models.utils.LocaleUtil
import com.syrino.android.presenters.utils.NetworkUtil
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/**
 * Lint suppression for the JavaScript enabled in the WebView settings during onSetupComponents.
 */
@SuppressLint("SetJavaScriptEnabled")
class WebFragment : FullComponentFragment(), OnFragmentBackListener, WebInterface, DisableSpaceContext
{
    override val primaryTitle: TitleComponent = TitleComponent(TitleModel.createFor(this))
    override val secondaryTitle: TitleComponent = TitleComponent(TitleModel())

    // Created in onSetupComponents; pageUrl, the scroll checks and the bridge methods all
    // dereference it, so none of them may run before setup.
    lateinit var webView: WebView
    private lateinit var webContainer: ViewComponent<WebView>
    // Read from the fragment arguments in onSetupComponents; create is the path that stores it
    // there.
    lateinit var payload: WebPayload
    // Set through setFileCallback and fed by invokeFileCallback once the chooser activity returns.
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    var jsFunctions = WebJSFunctions(this)
    private var jsHooks = WebJSHooks(this, jsFunctions)
    // Request codes issued by showFileChooser; onActivityResult ignores any code not in this list
    // and removes each one it handles, so a result is processed once.
    private var pendingFileRequestCodes = mutableListOf<Int>()
    // Gate for onBack: false means the page is asked first, true means the fragment may close.
    private var exitRequested: Boolean = false
    /** The name the close action (the lambda classes) sets exitRequested by. */
    var closeRequested: Boolean
        get() = exitRequested
        set(value) { exitRequested = value }
    // Back action held while the page decides whether it may close; run by a later onBack or
    // dropped by clearDeferredBackAction.
    private var deferredBackAction: MNAction? = null

    // Empty string while the WebView has no URL yet.
    override val pageUrl: String get() = webView.url.orEmpty()

    override fun isPopupNavigation(): Boolean = true

    override fun canBodyScroll(): Boolean = false

    // Two-step close: with exitRequested false, the page is asked via canClose and r is stored;
    // once an exit path sets the flag, the next onBack runs the optional refresh and then the
    // stored action if there is one, else r.
    override fun onBack(r: MNAction?)
    {
        if (exitRequested)
        {
            runAfterOptionalRefresh {
                if (deferredBackAction.isNull())
                {
                    MNCallback.safeInvoke(r)
                }
                else
                {
                    deferredBackAction?.run()
                    // Cleared after running so a stale action cannot fire on a later back.
                    deferredBackAction = null
                }
            }
        }
        else
        {
            // The request to the page comes before r is stored, and a later onBack without the
            // flag overwrites the stored action.
            jsFunctions.canClose()
            deferredBackAction = r
        }
    }

    override fun onStop()
    {
        AppUtil.hideKeyboard()
        super.onStop()
    }

    // Runs once to build the screen; the empty-payload check must precede any use of payload
    // fields.
    override fun onSetupComponents()
    {
        // Setup web view...
        webView = WebView(requireContext())
        webView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        webContainer = ViewComponent(webView).applyModel { setHeightMatchParent() }

        // Get the payload, and exit quietly if it's empty...
        payload = getArgumentSafe(ARGUMENT_PAYLOAD, WebPayload.empty()) as WebPayload
        // The flag is set before handleBackPressed so onBack closes directly instead of asking a
        // page that was never loaded.
        if (payload.isEmpty)
        {
            exitRequested = true
            FragmentNavigator.handleBackPressed()
            // Returns before the WebView is configured, attached or loaded.
            return
        }

        // Top Title Setup...
        primaryTitle.model.apply {
            setTitle(payload.titleText)
            // External URLs get a different colour style and no theme from the payload's space
            // context.
            if (payload.isExternalUrl)
            {
                colorStyle = 0
            }
            else
            {
                colorStyle = 101
                setThemeContext(payload.spaceContext)
            }
            cornerStyle = 1
            // The left button routes through onBackPressed so the page can intercept the close.
            setPrimaryLeftAsBackOrDismiss(this@WebFragment)
            { onBackPressed(); true }
        }
        primaryTitle.attachToFragment(this)

        // Secondary Title Setup...
        secondaryTitle.model.apply {
            if (payload.isExternalUrl)
            {
                colorStyle = 0
            }
            else
            {
                colorStyle = 101
                setThemeContext(payload.spaceContext)
            }
            // The secondary header is added hidden.
            gone()
        }
        addHeaderComponent(secondaryTitle)

        // Set up web interface
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        webView.webViewClient = object : WebViewClient()
        {
            // Navigation changes the history, so the left icon is re-evaluated after every page
            // load.
            override fun onPageFinished(view: WebView?, url: String?)
            {
                super.onPageFinished(view, url)
                updateNavigationIcon()
            }
        }
        webView.webChromeClient = WebChrome(this)
        webView.settings
            .apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                cacheMode = WebSettings.LOAD_DEFAULT
            }
        // Only internal pages get the custom user agent and the JavaScript bridge; external pages
        // cannot reach the hooks.
        if (!payload.isExternalUrl)
        {
            NetworkUtil.setWebUIUserAgent(webView)
            attachJsHooks()
        }
        webView.requestFocus()
        WebView.setWebContentsDebuggingEnabled(false)

        addBodyComponent(webContainer)

        Analytics.sendGAScreen("Web UI")

        Timber.d(buildString {
            append("Initial Load [")
            append(payload.targetUrl)
            append("] - Authentication: ")
            append(payload.requiresAuthentication)
        })

        // The spinner stays on until showLoadError clears it.
        showPrimaryBusy()
        if (payload.requiresAuthentication)
        {
            // Fetch a valid user access token before loading the URL.
            User.current().fetchMobileUserAccessToken(
                this,
                { accessToken ->
                    jsHooks.setTemporaryAuthToken(accessToken, payload.targetUrl)
                    loadTargetUrl(payload.targetUrl)
                },
                { showLoadError() }
            )
        }
        else
        {
            loadTargetUrl(payload.targetUrl)
        }
    }

    // Removing before adding keeps a single registration under JS_HOOK_ID when this is called
    // again.
    override fun attachJsHooks()
    {
        webView.removeJavascriptInterface(JS_HOOK_ID)
        webView.addJavascriptInterface(jsHooks, JS_HOOK_ID)
    }

    private fun showPrimaryBusy() = primaryTitle.model.togglePrimaryLeftBusy(true)

    // A null or default message becomes an empty string; the pending request is cancelled so no
    // result is delivered.
    fun showLoadError(msg: String? = "")
    {
        primaryTitle.model.togglePrimaryLeftBusy(false)
        MBFragment.cancelPendingRequest(requestID)
        DialogUtil.showError(msg.orEmpty()) { onBackPressed() }
    }

    fun loadTargetUrl(url: String)
    {
        // The language header is sent only for internal pages; external URLs load with no extra
        // headers.
        webView.loadUrl(url, if (payload.isExternalUrl) mapOf() else mapOf("X-Mighty-Accept-Language" to LocaleUtil.getEffectiveLanguageTag()))
    }

    // When the payload asks for a refresh on exit, a dark loading dialog is shown and four refresh
    // tasks (user, space, branding, content) are queued on a ParallelExecutor, with function
    // passed to execute; otherwise function runs at once.
    private fun runAfterOptionalRefresh(function: () -> Unit)
    {
        if (!payload.refreshDataOnExit)
        {
            function()
        }
        else
        {
            LoadingDialog.showDark()
            val loader = ParallelExecutor()
            loader.addTask(ParallelExecutor.ParallelTask("User Refresh", false, MNBiConsumer<MNAction, MNConsumer<CommandError>> { onSuccess, onError -> User.current().refresh(onSuccess, onError) }))
            loader.addTask(ParallelExecutor.ParallelTask("Space Refresh", false, MNBiConsumer<MNAction, MNConsumer<CommandError>> { onSuccess, onError -> primarySpaceContext.refresh(this, onSuccess, onError) }))
            loader.addTask(ParallelExecutor.ParallelTask("Branding Refresh", false, MNBiConsumer<MNAction, MNConsumer<CommandError>> { onSuccess, onError -> BrandingService.loadAndPrimeThemes(onSuccess, onError) }))
            loader.addTask(ParallelExecutor.ParallelTask("Content Refresh", false, MNBiConsumer<MNAction, MNConsumer<CommandError>> { onSuccess, onError -> ContentService.fetchContentInternal(true, onSuccess, onError) }))
            loader.execute({ function() })
        }
    }

    fun updateNavigationIcon()
    {
        // Either WebView history or a dialog backstack counts: with history the arrow icon is
        // shown, with neither the chevron, signalling that the popup will be dismissed.
        val canGoBack = webView.canGoBack() || FullScreenContainerDialog.hasBackstack()
        val drawableId = when (canGoBack)
        {
            true -> R.drawable.arrow_back_24
            false -> R.drawable.chevron_down_24
        }

        primaryTitle.model.updatePrimaryLeftIcon(drawableId)
    }

    // NOTE: If multiple files are possible, we may be getting a clip data object or it could remain null...
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        // Only codes issued by showFileChooser are handled, and each is removed before its result
        // is processed.
        if (pendingFileRequestCodes.contains(requestCode))
        {
            pendingFileRequestCodes.remove(requestCode)
            if (resultCode == Activity.RESULT_OK && data != null)
            {
                try
                {
                    // A single picked file arrives as the intent data string; several arrive as
                    // clip data items collected into one array.
                    if (data.dataString != null)
                    {
                        val uri = Uri.parse(data.dataString)
                        invokeFileCallback(arrayOf(uri))
                    }
                    else if (data.clipData != null)
                    {
                        val clipData = data.clipData
                        val filePaths = mutableListOf<Uri>()

                        for (i in 0 until clipData!!.itemCount)
                        {
                            filePaths.add(clipData.getItemAt(i).uri)
                        }
                        invokeFileCallback(filePaths.toTypedArray())
                        finishFileSelection()
                    }
                }
                catch (ignored: Exception)
                {
                    // Ignored
                }
            }
            else
            {
                // Cancel the results chain we are in...
                rejectFileSelection()
                finishFileSelection()
            }
        }
    }

    override fun onDestroyView()
    {
        // The chrome client and the bridge are detached before the view is torn down.
        webView.webChromeClient = null
        webView.removeJavascriptInterface(JS_HOOK_ID)
        super.onDestroyView()
    }

    override fun setFileCallback(callback: ValueCallback<Array<Uri>>?)
    {
        this.fileCallback = callback
    }

    override fun invokeFileCallback(uris: Array<Uri>?)
    {
        // Does nothing when no callback has been set.
        fileCallback?.onReceiveValue(uris)
    }

    override fun exitForward(link: String)
    {
        Timber.d("Exiting Web UI - Forward Navigation")
        // Deep linking happens only with a non-empty link and no caller awaiting a result;
        // otherwise exitBack("") posts an empty result or cancels the request.
        if (link.isNotEmpty() && payload.callerExpectingResult.not())
        {
            // Close the fragment and navigate to deep link...
            MBFragment.cancelPendingRequest(requestID)
            runAfterOptionalRefresh {
                DeepLinkManager.handleLink(link, true)
                {
                    // Set before handleBackPressed so the close is not sent back to the page.
                    exitRequested = true
                    FragmentNavigator.handleBackPressed()
                }
            }
        }
        else
        {
            Timber.d("Forward Navigation Bypass - No Link or Caller Expecting Result...")
            exitBack("")
        }
    }

    override fun exitBack(json: String)
    {
        Timber.d("Exiting Web UI - Back Navigation")
        // Example: "" with no caller expecting a result cancels the request; a non-empty json such
        // as "{}", or any json when a result is expected, is posted.
        if (json.isEmpty() && payload.callerExpectingResult.not())
        {
            MBFragment.cancelPendingRequest(requestID)
        }
        else
        {
            MBFragment.postOrUpdateResult(requestID, json)
        }
        exitRequested = true
        FragmentNavigator.handleBackPressed()
    }

    override fun toggleSwipeLock(lock: Boolean)
    {
        // Inverted: locking the swipe disables swipe-to-dismiss.
        setCanSwipeToDismiss(lock.not())
    }

    override fun executeJavaScript(code: String, result: MNConsumer<String>?)
    {
        // The JavaScript result string is dropped when no consumer is given.
        webView.evaluateJavascript(code) { result?.accept(it) }
    }

    override fun canScrollDown(): Boolean
    {
        // A positive direction checks whether the page can still scroll down; -1 below checks up.
        return webView.canScrollVertically(1)
    }

    override fun canScrollUp(): Boolean
    {
        return webView.canScrollVertically(-1)
    }

    override fun showFileChooser(allowMultiple: Boolean, acceptedMimeType: String)
    {
        // A fresh code per chooser lets several pending requests be told apart in
        // onActivityResult.
        val activityResultRequestCode = IdFactory.generateActivityResultRequestCode()
        pendingFileRequestCodes.add(activityResultRequestCode)

        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)

        if (allowMultiple)
        {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }

        // A single accepted type goes in the intent type.
        intent.type = acceptedMimeType

        startActivityForResult(Intent.createChooser(intent, ContextResolver.getString(this, R.string.select_file)), activityResultRequestCode)
    }

    override fun showFileChooser(allowMultiple: Boolean, acceptedMimeTypes: Array<String>)
    {
        val activityResultRequestCode = IdFactory.generateActivityResultRequestCode()
        pendingFileRequestCodes.add(activityResultRequestCode)

        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)

        if (allowMultiple)
        {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }

        // Several accepted types go in the extra list instead of the intent type.
        intent.putExtra(Intent.EXTRA_MIME_TYPES, acceptedMimeTypes)

        startActivityForResult(Intent.createChooser(intent, ContextResolver.getString(this, R.string.select_file)), activityResultRequestCode)
    }

    override fun clearDeferredBackAction()
    {
        // Acts only when an action is parked, and then also cancels a pending dismiss of the
        // container dialog.
        if (deferredBackAction.isNotNull())
        {
            deferredBackAction = null
            FullScreenContainerDialog.cancelDismissIfShowing()
        }
    }

    fun onBackPressed()
    {
        // The page gets the first chance to handle back; the lambda passed here exits with an
        // empty result.
        jsFunctions.handleBackButton { exitBack("") }
    }


    companion object
    {
        private const val ARGUMENT_PAYLOAD = "payload"
        private const val JS_HOOK_ID = "MBAndroid"

        // Stores the payload in the fragment arguments, reusing an existing bundle if present, so
        // onSetupComponents can read it back.
        @JvmStatic
        fun create(payload: WebPayload): WebFragment
        {
            val frag = WebFragment()
            val arguments = frag.arguments ?: Bundle()
            arguments.putSerializable(ARGUMENT_PAYLOAD, payload)
            frag.arguments = arguments
            return frag
        }
    }
}
