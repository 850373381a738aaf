/*
 * Reacts to the result of a location permission request. The footer's next button is set idle
 * first in every case. A denial is only logged; otherwise the tracker is enabled and asked for a
 * raw fix. Valid coordinates are written to the current user and committed, with consumers built
 * on the fragment model handling the outcome, while missing or invalid coordinates show the GPS
 * unavailable error.
 */
package app.onboarding.callbacks3

import app.actions.UiAction
import app.callbacks.IndexedConsumer
import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.screens.ShareLocationFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber
import java.io.Serializable

/**
 * Handles the location permission result and, when granted, saves the
 * current coordinates to the user.
 */
class LocationPermissionConsumer(
    val footerModel: OnboardingFooterModel,
    val fragmentModel: ShareLocationFragmentModel,
    val handler: SubscriptionHandler,
) : MNConsumer<Any?>, Serializable {

    override fun accept(t: Any?) {
        ConsumerBridge.dispatch(this, t)
    }

    @Throws(Exception::class)
    override fun acceptThrows(t: Any?) {
        val permissionGranted = t as Boolean?
        footerModel.markNextButtonIdle()
        // Only an explicit false counts as a denial; a null result takes the granted path.
        if (false == permissionGranted) {
            Timber.d("Location Permission Denied")
        } else {
            LocationTracker.enableLocation(true)
            LocationTracker.requestRawLocation()
            val latitude = LocationTracker.getLocationLatitude(true)
            val longitude = LocationTracker.getLocationLongitude(true)
            // Both values must be present and pass areValidCoordinates before the user is touched;
            // otherwise nothing is saved.
            if (latitude != null && longitude != null &&
                LocationTracker.areValidCoordinates(latitude, longitude)) {
                val user = User.current()
                user.setLatitude(latitude)
                user.setLongitude(longitude)
                user.commitChanges(handler, UiAction(fragmentModel, 6), IndexedConsumer(fragmentModel, 12))
            } else {
                fragmentModel.showGpsUnavailableError()
            }
        }
    }
}
