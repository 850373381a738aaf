/*
 * Holds what a web screen is opened with: the URL and whether it is external, the title, space and
 * post context, and whether the caller wants a result or a refresh on exit. Only create can set
 * the URL and the external flag.
 */
package com.syrino.android.features.webui

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.UrlUtil
import java.io.Serializable
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class WebPayload : Serializable
{
    var targetUrl: String = ""
        private set
    var isExternalUrl: Boolean = false
        private set

    var callerExpectingResult: Boolean = false
    var titleText: MNString = MNString.EMPTY
    var spaceContext: OwnableSpace = Network.current()
    var contentContext: PostCard = PostCard.empty()

    var refreshDataOnExit: Boolean = true

    // A blank URL counts as empty, so a payload from empty() is empty.
    val isEmpty: Boolean get() = targetUrl.isBlank()
    // External URLs never need authentication; internal ones need it where UrlUtil.requiresMuat
    // says so.
    val requiresAuthentication: Boolean
        @JvmName("requiresAuthentication")
        get() = !isExternalUrl && UrlUtil.requiresMuat(targetUrl)

    companion object
    {
        // external defaults to true, so an internal page needs create(url, false).
        @JvmStatic
        @JvmOverloads
        fun create(
            url: String,
            external: Boolean = true
        ) : WebPayload {
            return WebPayload().apply {
                this.targetUrl = url
                this.isExternalUrl = external
            }
        }

        @JvmStatic
        fun empty() = WebPayload()
    }
}
