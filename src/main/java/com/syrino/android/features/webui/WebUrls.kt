/*
 * Builds settings and creation URLs for networks and spaces. Most builders append fixed path
 * segments to a settings link ahead of any query string, while createFlexSpace adds a query
 * parameter to the add-space link. Only manageCollection and talriNor default the network to
 * Network.current(). Methods marked @Throws pass on URISyntaxException, but createFlexSpace
 * catches it itself.
 */
package com.syrino.android.features.webui

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.models.utils.UrlUtil
import java.net.URISyntaxException
import timber.log.Timber

object WebUrls
{
    @JvmStatic
    fun createCollection(network: Network): String =
        UrlUtil.appendPathBeforeQuery(network.settingsLink, "collections", "new")

    // For example, collection 42 gives the settings link with collections/42 appended before its
    // query string.
    @JvmStatic
    fun manageCollection(network: Network = Network.current(), collectionId: Long): String =
        UrlUtil.appendPathBeforeQuery(network.settingsLink, "collections", collectionId.toString())

    @JvmStatic
    fun manageCustomLinks(network: Network) =
        UrlUtil.appendPathBeforeQuery(network.settingsLink, "features", "custom-menu-link", "manage")

    @JvmStatic
    fun talriNor(network: Network = Network.current()): String =
        UrlUtil.appendPathBeforeQuery(network.settingsLink, "content-tools", "welcome")

    // Delegates entirely to the network, which picks the settings link for the given space type.
    @JvmStatic
    @Throws(URISyntaxException::class)
    fun spaceSettings(network: Network, spaceType: String): String =
        network.getSettingsLinkForType(spaceType)

    @Throws(URISyntaxException::class)
    fun pinnedTypeSettings(space: OwnableSpace, pinnedType: String): String =
        UrlUtil.appendPathBeforeQuery(space.settingsLink, "content-tools", pinnedType)

    // Converts the feature with toOwnableSpaceFeature and delegates to the String overload below.
    @Throws(URISyntaxException::class)
    fun featureSettings(space: OwnableSpace, feature: Feature<*>): String =
        featureSettings(space, feature.toOwnableSpaceFeature())

    @Throws(URISyntaxException::class)
    fun featureSettings(space: OwnableSpace, feature: String) =
        UrlUtil.appendPathBeforeQuery(space.settingsLink, "features", feature)

    @JvmStatic
    fun createFlexSpace(network: Network, collectionId: Long? = null): String =
        network.addSpaceLink.let {
            var url = it
            // With no collection ID, the add-space link is returned unchanged. If the append
            // fails, the error is logged and the plain link is returned.
            collectionId?.let {
                try {
                    url = UrlUtil.appendQueryToUrl(url, "spaces_collection_id", it.toString())
                } catch (e: URISyntaxException) {
                    Timber.e(e, "Appending collection ID failed, launching generic Add Space Page");
                }
            }
            url
        }

    const val SPACES: String = "spaces"
}
