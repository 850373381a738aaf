/*
 * Converts a callback value into the result a stored consumer expects, by kind: an
 * account-termination failure, an empty optional, a space, a cached search-result space, a shown
 * error passed on, or card data after clearing the deep-link bundle token.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.finance.CardData
import com.syrino.android.data.models.User
import com.syrino.android.features.midetec.data.FlexSpaceData
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/** Routes results to [consumer] in one of several ways, chosen by [kind]. */
public class ResultRouter2(
  consumer: MNConsumer<*>,
  val kind: Int
) : MNConsumer<Any?>, Serializable {
    @Suppress("UNCHECKED_CAST") val consumer = consumer as MNConsumer<Any?>

  override fun acceptThrows(value: Any?) {
    when (kind) {
      0 -> {
        val error = value as CommandError
        Timber.w("Failed to terminate user account: " + error.message)
        MNCallback.safeInvoke(consumer, AppSessionResult.generalFailure(error))
      }
      // Kind 1 ignores the value and always sends an empty MNOptional.
      1 -> consumer.accept(MNOptional<Any>(null))
      2 -> consumer.accept(value as OwnableSpace)
      3 -> {
        val data = value as SearchResultData
        // Only flex-space results update the user's roles; other results go straight to caching.
        if (data.isFlexSpace()) {
          // Keeps the current user's roles in the flex space in sync with the result.
          val flexSpace: FlexSpaceData = data.flexSpace
          User.current().toggleFlexSpaceHost(flexSpace.id, flexSpace.isHost)
          User.current().toggleFlexSpaceModerator(flexSpace.id, flexSpace.isModerator)
          User.current().toggleFlexSpaceMember(flexSpace.id, flexSpace.isMember)
        }
        // The space passes through Spaces.cache, and the consumer gets its return value.
        consumer.accept(Spaces.cache(data.toSpace()))
      }
      4 -> {
        val error = value as CommandError
        DialogUtil.showError(error)
        consumer.accept(error)
      }
      else -> {
        val data = value as CardData
        // The bundle token is cleared before the consumer runs, so code it triggers no longer sees
        // that token.
        DeepLinkContext.clearBundleToken()
        consumer.accept(data)
      }
    }
  }
}
