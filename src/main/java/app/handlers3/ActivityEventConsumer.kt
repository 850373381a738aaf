package app.handlers3

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.models.utils.UrlUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Link handlers: articleLink hands a URL requested inside an article to the app's URL handling;
 * MANAGE_ZOOM opens the network's Zoom management page in the browser.
 */
object ActivityEventConsumer {

    @JvmField
    val articleLink: MNConsumer<Any?> = ArticleLink()

    @JvmField
    val MANAGE_ZOOM: MNConsumer<Any?> = ManageZoom()

    private class ArticleLink : MNConsumer<Any?>, Serializable {
        override fun acceptThrows(value: Any?) {
            UrlUtil.handleUrl(value.toString())
        }
    }

    private class ManageZoom : MNConsumer<Any?>, Serializable {
        override fun acceptThrows(value: Any?) {
            Timber.d("Manage Zoom Clicked")
            AppUtil.launchBrowser(Network.current().manageZoomUrl)
        }
    }
}
