/*
 * Shows an HTML string in a WebView that is itself the component's root view, so webView is just a
 * cast of rootView. onInitializeLayout installs a WebViewClient that hands clicked links to the
 * video handler or the custom url handler, both set through the chaining setters. onRenderLayout
 * applies scroll bars and JavaScript from the model. onPopulateView loads the document only when
 * the model's html has changed or nothing is loaded yet. clearCacheAndCookies is static and works
 * on the app-wide web stores.
 */
package com.syrino.android.ui.components

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Shows an HtmlModel's document in a web view. Links to videos go to the video handler, other
 * links to the custom url handler when one is set.
 */
class HtmlComponent(model: HtmlModel) : BaseComponent<HtmlComponent, HtmlModel>(model)
{
    companion object
    {
        private val VIDEO_LINK = Regex("(youtube\\.com|youtu\\.be|vimeo\\.com|\\.mp4$|\\.m3u8$)", RegexOption.IGNORE_CASE)

        /**
         * Forgets what web pages stored: cookies, web storage and the web view cache.
         */
        @JvmStatic
        fun clearCacheAndCookies()
        {
            CookieManager.getInstance().removeAllCookies(null)
            WebStorage.getInstance().deleteAllData()
            // A throwaway WebView is made only to reach clearCache, which clears the cache the
            // app's web views share; with no application context this step is skipped.
            MBApplication.getContext()?.let { WebView(it).clearCache(true) }
        }
    }

    private var customUrlRequestHandler: MNConsumer<in String>? = null
    private var openVideoHandler: MNBiConsumer<HtmlComponent, Intent>? = null

    fun setCustomUrlRequestHandler(handler: MNConsumer<in String>?): HtmlComponent = apply { customUrlRequestHandler = handler }

    fun setOpenVideoHandler(handler: MNBiConsumer<HtmlComponent, Intent>?): HtmlComponent = apply { openVideoHandler = handler }

    private val webView: WebView
        get() = rootView as WebView

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        if (!hasRootView())
        {
            rootView = WebView(inflater.context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        return super.createView(inflater, container, savedInstanceState)
    }

    override fun onInitializeLayout(rootView: View)
    {
        webView.webViewClient = object : WebViewClient()
        {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean
            {
                val url = request.url.toString()
                val videoHandler = openVideoHandler
                // Video links are checked first, and only when a video handler is set; without one
                // they fall through to the custom url handler like any other link.
                if (videoHandler != null && VIDEO_LINK.containsMatchIn(url))
                {
                    videoHandler.accept(this@HtmlComponent, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    return true
                }
                // Returning false lets the WebView load the link itself; true means a handler took
                // it.
                val urlHandler = customUrlRequestHandler ?: return false
                urlHandler.accept(url)
                return true
            }
        }
    }

    override fun onRenderLayout()
    {
        val scroll = model.scrollType
        // scrollType is a bit set: each bar turns on when its flag's bits are present, so a value
        // holding both flags enables both.
        webView.isVerticalScrollBarEnabled = scroll and HtmlModel.DocumentScrolling.VerticalOnly != 0
        webView.isHorizontalScrollBarEnabled = scroll and HtmlModel.DocumentScrolling.HorizontalOnly != 0
        webView.settings.javaScriptEnabled = model.allowJavaScript
        applyMargins()
    }

    override fun onPopulateView()
    {
        // Reloading resets the page, so it is skipped when the html is unchanged and a page is
        // already loaded; while webView.url is still null the document loads even if the model is
        // clean.
        if (!model.htmlDirty && webView.url != null) return
        webView.loadDataWithBaseURL(
            model.baseUrl,
            model.html,
            if (model.hasMimeType()) model.mimeType else "text/html",
            if (model.hasTextEncoding()) model.textEncoding else "UTF-8",
            null)
        // Marking the html clean after loading makes the next populate skip the reload.
        model.markHtmlClean()
    }
}
