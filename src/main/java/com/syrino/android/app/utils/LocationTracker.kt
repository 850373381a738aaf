/*
 * Holds the app's last known device location and the user's location opt-in, and turns them into
 * coordinates, a "lat,lon" string or a geocoded place name. The opt-in flag comes from shared
 * preferences when the object is first used and is written back by enableLocation. Location is
 * refreshed only through requestRawLocation, which, when enabled, has the permission handler run
 * locationFetch to copy the newest provider fix into lastLocation.
 */
package com.syrino.android.app.utils

import android.annotation.SuppressLint
import android.location.Geocoder
import android.location.Location
import androidx.core.location.LocationManagerCompat
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.extensions.doIfNotBlankOrNull
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.isApproxZero
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.permission.DevicePermissionHandler
import java.io.IOException
import java.util.Locale
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

object LocationTracker
{
    // A non-blank value makes isLocationOverridden true; nothing else in this object reads it.
    @JvmField
    var locationOverride: String = String.empty()

    private var enabled = SharedPrefUtil.getBoolean("pref_location", false)
    @JvmStatic
    val isEnabled get() = enabled
    // Written only by locationFetch; null until a fix has been taken.
    private var lastLocation: Location? = null

    @JvmStatic
    val isLocationOverridden: Boolean
        get() = !locationOverride.isBlank()
    @JvmStatic
    val isLocationAvailable: Boolean
        get()
        {
            val location = lastLocation ?: return false
            return areValidCoordinates(location.latitude, location.longitude)
        }

    @JvmStatic
    fun enableLocation(enable: Boolean)
    {
        enabled = enable
        SharedPrefUtil.putBoolean("pref_location", enable)
    }

    @JvmStatic
    fun getLocationLatitude(shouldTryRequest: Boolean): Double?
    {
        val location = lastLocation
        // With shouldTryRequest, asks for a refresh and re-reads once with false, so the recursion
        // stops after one level; if lastLocation is still null after the request, null is
        // returned.
        if (location == null && shouldTryRequest)
        {
            requestRawLocation()
            return getLocationLatitude(false)
        }
        return location?.latitude
    }

    @JvmStatic
    fun getLocationLongitude(shouldTryRequest: Boolean): Double?
    {
        val location = lastLocation
        if (location == null && shouldTryRequest)
        {
            requestRawLocation()
            return getLocationLongitude(false)
        }
        return location?.longitude
    }

    @JvmStatic
    fun getLocationString(): String
    {
        // Out-of-range coordinates mark that no location is known
        val location = lastLocation ?: return "1000,1000"

        return "${location.latitude},${location.longitude}"
    }

    @JvmStatic
    @SuppressLint("MissingPermission", "VisibleForTests")
    /**
     * Once location permission is granted, takes the most recent fix the device has (GPS, then
     * network, then passive provider) as the current location; without permission or a fix the
     * last known location stays as it was.
     */
    private val locationFetch = com.syrino.android.app.callbacks.MNConsumer<Boolean> { granted ->
        if (!granted) return@MNConsumer
        val manager = MBApplication.getContext()
            .getSystemService(android.content.Context.LOCATION_SERVICE) as? android.location.LocationManager
            ?: return@MNConsumer
        try
        {
            // Disabled providers are skipped, null fixes dropped, and the newest by timestamp
            // wins; a GPS fix at time 100 and a network fix at time 200 yield the network fix.
            val fix = listOf(
                android.location.LocationManager.GPS_PROVIDER,
                android.location.LocationManager.NETWORK_PROVIDER,
                android.location.LocationManager.PASSIVE_PROVIDER
            ).filter { manager.isProviderEnabled(it) }
                .mapNotNull { manager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
            if (fix != null) lastLocation = fix
        }
        catch (e: SecurityException)
        {
            timber.log.Timber.w(e, "Location permission missing")
        }
    }

    fun requestRawLocation()
    {
        // When the user has not opted in, no permission request or fetch is made and lastLocation
        // stays as it is.
        if (enabled)
        {
            DevicePermissionHandler.handlePermission(locationFetch, DevicePermissionHandler.Permission.LOCATION)
        }
    }

    @JvmStatic
    fun areValidCoordinates(latitude: Double?, longitude: Double?): Boolean
    {
        // Both values must be present and at least one must be away from zero, so (0, 0) is
        // rejected while (0, 12.5) is accepted.
        return latitude != null && longitude != null &&
                (!latitude.isApproxZero || !longitude.isApproxZero)
    }

    @JvmStatic
    fun shouldPromptForLocation(): Boolean
    {
        return Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION) &&
                isDeviceLocationEnabled() &&
                !User.current().hasRealLocation()
    }

    fun getResolvedAddress(): String
    {
        val geocoder = Geocoder(MBApplication.getContext(), Locale.getDefault())
        var address = ""

        // Each getter call may start its own refresh; if either coordinate is still missing the
        // result is the empty string.
        if (getLocationLatitude(true) == null || getLocationLongitude(true) == null)
            return address
        // A geocoder IOException is swallowed and the empty string is returned.
        try
        {
            val addressList = geocoder.getFromLocation(
                getLocationLatitude(true)!!,
                getLocationLongitude(true)!!, 1
            )

            if (!addressList.isNullOrEmpty())
            {
                // For a US result with locality Austin and adminArea Texas the string becomes
                // "Austin, Texas"; elsewhere countryName takes adminArea's place.
                addressList?.firstOrNull()?.run {
                    locality?.doIfNotBlankOrNull {
                        address = "$this, "
                    }
                    when (countryCode)
                    {
                        "US" -> adminArea?.doIfNotBlankOrNull {
                            address += this
                        }

                        else -> countryName?.doIfNotBlankOrNull {
                            address += this
                        }
                    }
                }
            }
        } catch (e: IOException)
        {
        }

        return address
    }

    @JvmStatic
    fun isDeviceLocationEnabled(): Boolean
    {
        // Reports whether location services are switched on system-wide, without checking the
        // opt-in flag or permission.
        return LocationManagerCompat.isLocationEnabled(AppUtil.getLocationService())
    }
}
