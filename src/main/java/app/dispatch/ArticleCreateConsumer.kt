/*
 * Handles the result of an asynchronous call made for a deep link, with the body chosen by type.
 * Type 0 takes a list of referred members and shows the referred-user-joined screen for the first
 * member. Any other type takes a space and opens the article editor in it when the space allows
 * creating articles. Each path ends by signaling success or error on the deep-link context, so the
 * sequence can finish.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkRouter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.features.invite.screens.ReferredUserJoinedFragment
import com.syrino.android.features.webui.WebUiNavigator
import java.io.Serializable
import timber.log.Timber

class ArticleCreateConsumer(

    /* The deep-link context the callback reports to. */
    val target: DeepLinkContext,

    /* Selects which callback body runs. */
    val type: Int,
): MNConsumer<Any?>, Serializable {

    @Suppress("USELESS_CAST", "UNCHECKED_CAST")
    override fun acceptThrows(result: Any?) {
        when (type) {
            0 -> {
                // Only ListData itself is checked at runtime, not its element type, so a result of
                // any other class throws ClassCastException here.
                result as ListData<MemberData>
                DeepLinkRouter.apply {
                    if (result.isNotEmpty()) {
                        // The list was just checked to be non-empty; an empty MemberData is still
                        // passed as the fallback to firstOrDefault.
                        ReferredUserJoinedFragment.create(result.firstOrDefault(MemberData())).show()
                        target.signalSuccess()
                    } else {
                        /* No referred members: clear the new-level flag and fail the deep link. */
                        Timber.d("Current user doesn't have referred members")
                        User.current().clearAmbassadorNewLevelReached()
                        target.signalError()
                    }
                }
            }
            else -> {
                result as OwnableSpace
                DeepLinkRouter.apply {
                    // Every type other than 0 lands here, so the result must be an OwnableSpace;
                    // the "article" key is the permission checked.
                    if (result.canCreate("article")) {
                        WebUiNavigator.inSpace(result).createArticle().show()
                        target.signalSuccess()
                    } else {
                        /* Without create permission, finish without opening the editor. */
                        target.signalSuccess()
                    }
                }
            }
        }
    }
}
