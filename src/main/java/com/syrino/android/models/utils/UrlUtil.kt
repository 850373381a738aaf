package com.syrino.android.models.utils

import android.net.Uri
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import java.net.URI
import java.net.URISyntaxException
import java.util.Locale

/**
 * URL helpers: opening a link in the app or the browser, building server links (paths, queries,
 * tag ids, event instances) and the "$MUAT$" placeholder that stands for the user's mobile
 * access token in links that sign the user in.
 */
object UrlUtil {
    const val SLASH_CHAR = '/'
    private const val MUAT_PLACEHOLDER = "\$MUAT\$"
    private const val MUAT_PLACEHOLDER_ENCODED = "%24MUAT%24"
    private const val ID_PLACEHOLDER = "\$ID\$"
    private const val ID_PLACEHOLDER_ENCODED = "%24ID%24"
    private val YOUTUBE_ID = Regex("(?:youtu\\.be/|v=|embed/|shorts/)([A-Za-z0-9_-]{11})")

    /**
     * Opens the link as a deep link inside the app when it is one, else in the browser.
     * onResult gets whether the app took it as a deep link.
     */
    @JvmStatic
    @JvmOverloads
    fun handleUrl(url: String?, showSpinner: Boolean = false, showError: Boolean = true, onResult: MNConsumer<Boolean>? = null) {
        if (url.isNullOrBlank()) {
            MNCallback.safeInvoke(onResult, false)
            return
        }
        val handled = DeepLinkManager.handleLink(url, showSpinner, showError)
        if (!handled) AppUtil.launchBrowser(url)
        MNCallback.safeInvoke(onResult, handled)
    }

    @JvmStatic
    fun isHttpLink(url: String?): Boolean =
        url != null && (url.startsWith("http://", true) || url.startsWith("https://", true))

    @JvmStatic
    fun prefixUrlWithHttp(url: String?): String = when {
        url.isNullOrBlank() -> ""
        url.contains("://") -> url
        else -> "http://$url"
    }

    /** "HTTPS://Example.com" opens as "https://Example.com": only the scheme is lowered. */
    @JvmStatic
    fun fixSchemeCase(url: String): String {
        val index = url.indexOf("://")
        return if (index < 0) url else url.substring(0, index).lowercase(Locale.US) + url.substring(index)
    }

    @JvmStatic
    fun stripAllQueries(url: String): String = url.substringBefore('?')

    @JvmStatic
    fun hasUrlQuery(url: String?, key: String, ignoreCase: Boolean = false): Boolean {
        if (url == null) return false
        val query = Uri.parse(url).query ?: return false
        return query.split('&').any { it.substringBefore('=').equals(key, ignoreCase) }
    }

    @JvmStatic
    fun appendQueryToUrl(url: String, key: String, value: String): String =
        Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString()

    /** Adds path segments before the query: ".../settings?x=1" + "collections" = ".../settings/collections?x=1". */
    @JvmStatic
    @Throws(java.net.URISyntaxException::class)
    fun appendPathBeforeQuery(url: String, vararg path: String?): String {
        // A link that isn't a valid address raises URISyntaxException.
        java.net.URI(url)
        val query = url.substringAfter('?', "")
        val base = url.substringBefore('?').trimEnd(SLASH_CHAR)
        val joined = concatenatePaths(base, *path.filterNotNull().toTypedArray())
        return if (query.isEmpty()) joined else "$joined?$query"
    }

    /** Like appendPathBeforeQuery, for a path that may be null or empty (then the url is returned as is). */
    @JvmStatic
    fun appendPathBeforeQuerySafe(url: String, path: String?): String =
        if (path.isNullOrBlank()) url else appendPathBeforeQuery(url, path)

    @JvmStatic
    fun concatenatePaths(vararg parts: String): String =
        parts.filter { it.isNotEmpty() }.mapIndexed { index, part ->
            if (index == 0) part.trimEnd(SLASH_CHAR) else part.trim(SLASH_CHAR)
        }.joinToString(SLASH_CHAR.toString())

    /** Tags the link with the spaces it is for ("tag_ids[]=<id>"). */
    @JvmStatic
    @Throws(URISyntaxException::class)
    fun appendTagIdsToUrl(url: String, vararg tagIds: Long): String {
        URI(url)
        var result = url
        tagIds.forEach { result = appendQueryToUrl(result, "tag_ids[]", it.toString()) }
        return result
    }

    /** Points an event link at one occurrence of a recurring event. */
    @JvmStatic
    fun appendInstanceIndexToUrl(url: String, instanceIndex: String): String =
        appendQueryToUrl(url, "instance_index", instanceIndex)

    @JvmStatic
    fun fillPlaceholderId(url: String, id: Long): String =
        url.replace(ID_PLACEHOLDER, id.toString()).replace(ID_PLACEHOLDER_ENCODED, id.toString())

    @JvmStatic
    fun requiresMuat(url: String?): Boolean =
        url != null && (url.contains(MUAT_PLACEHOLDER) || url.contains(MUAT_PLACEHOLDER_ENCODED))

    @JvmStatic
    fun fillPlaceholderMuat(url: String, muat: String): String =
        url.replace(MUAT_PLACEHOLDER, Uri.encode(muat)).replace(MUAT_PLACEHOLDER_ENCODED, Uri.encode(muat))

    /** Drops the query parameter that carries the mobile access token, so the link does not sign anyone in. */
    @JvmStatic
    fun removeMuat(url: String): String {
        val uri = Uri.parse(url)
        if (uri.query == null) return url
        val builder = uri.buildUpon().clearQuery()
        uri.queryParameterNames.filter { it != "muat" }.forEach { name ->
            uri.getQueryParameters(name).forEach { builder.appendQueryParameter(name, it) }
        }
        return builder.build().toString()
    }

    @JvmStatic
    fun extractYouTubeVideoId(url: String?): String = url?.let { YOUTUBE_ID.find(it)?.groupValues?.get(1) }.orEmpty()

    @JvmStatic
    fun getPlayStoreURL(packageName: String): String = "market://details?id=$packageName"

    @JvmStatic
    fun getPlayStoreURLCompat(packageName: String): String = "https://play.google.com/store/apps/details?id=$packageName"
}
