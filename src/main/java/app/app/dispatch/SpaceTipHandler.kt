/*
 * Serves as either the error callback or the success callback of a space fetch for a deep link,
 * chosen by mode. Each branch signals the context once, with an error or with success.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.feed.screens.PostFragment

import java.io.Serializable

import timber.log.Timber

// Mode 0 handles a fetch error; any other mode opens a tip composer for the received space.
class SpaceTipHandler(val context: DeepLinkContext, val mode: Int) : MNConsumer<Any>, Serializable
{
    override fun acceptThrows(value: Any)
    {
        when (mode)
        {
            0 ->
            {
                // In mode 0 the value must be a CommandError; any other type makes this cast
                // throw.
                val e = value as CommandError
                Timber.e("Could not fetch conversation: %s", e.message)
                context.signalError(e)
            }
            else ->
            {
                val space = value as OwnableSpace
                // Only a space that allows creating a tip gets a draft tagged with it and a
                // PostFragment. In both branches the context is signalled as successful, so a
                // missing permission is never reported as an error.
                if (space.canCreate("tip"))
                {
                    val post = DraftMiveRo.create()
                    post.addTag(Tag.from(space))
                    PostFragment.create(post).show()
                    context.signalSuccess()
                }
                else
                {
                    context.signalSuccess()
                }
            }
        }
    }
}
