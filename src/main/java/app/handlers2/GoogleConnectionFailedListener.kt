/*
 * Logs a failed Google Play services connection as a Timber warning with the result's error
 * message; it keeps no state, so one shared INSTANCE suffices.
 */
package app.handlers2

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import timber.log.Timber

class GoogleConnectionFailedListener : GoogleApiClient.OnConnectionFailedListener {
  companion object {
    @JvmField
    val INSTANCE = GoogleConnectionFailedListener()
  }

  override fun onConnectionFailed(result: ConnectionResult) {
    Timber.w("Google Play Service: Connection Failed: %s", result.getErrorMessage())
  }
}
