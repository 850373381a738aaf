/*
 * Handles an error from loading request access data. A 404 means no status is available, so only
 * the questions are fetched. Any other error is logged and passed on to onError.
 */
package app.onboarding.callbacks2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.models.RequestAccessModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.consumers6.SwitchingConsumer
import timber.log.Timber
import java.io.Serializable
import java.net.HttpURLConnection

class RequestAccessErrorConsumer(
    val handler: SubscriptionHandler,
    onError: MNConsumer<*>,
    val model: RequestAccessModel,
    val onSuccess: MNAction
) : MNConsumer<Any>, Serializable {
    @Suppress("UNCHECKED_CAST") val onError = onError as MNConsumer<Any>

    override fun acceptThrows(arg: Any) {
        val error = arg as CommandError
        if (error.isStatus(HttpURLConnection.HTTP_NOT_FOUND)) {
            Timber.d("Request Access Status Unavailable. Fetching Questions Only...")
            // Results go to a SwitchingConsumer built from the model and onSuccess. A failure of
            // this fetch goes to onError directly and does not come back to this consumer.
            NetworkPresenter.fetchRequestAccessQuestions(
                handler,
                SwitchingConsumer(model, onSuccess, 3),
                onError
            )
        } else {
            Timber.e("Unable to fetch request access questions or answers from any source!")
            onError.accept(error)
        }
    }
}
