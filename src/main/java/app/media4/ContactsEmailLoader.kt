/*
 * One class serves several unrelated callback interfaces, so any of the six companion instances
 * can be handed to whichever API needs one of them. The main path is subscribe: it clears the
 * shared PhoneContactsHandler.deviceContacts list, scans every contact, runs a second query per
 * contact for its email rows, adds an entry per usable address and emits that same list.
 * ContactsPayloadAdapter clears and fills the same list, so whichever subscription runs last
 * decides its contents. The other overrides are small: a device-kind lookup, an easing curve, a
 * constant, a country-name getter and a bundle reader that always throws.
 */
package app.media4

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.BaseColumns
import android.provider.ContactsContract

import androidx.constraintlayout.core.motion.utils.Easing
import androidx.constraintlayout.core.state.Interpolator

import com.google.android.exoplayer2.Bundleable
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.presenters.utils.PhoneContactsHandler

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import org.apache.commons.lang3.function.FailableToDoubleFunction

import timber.log.Timber

class ContactsEmailLoader:
    Interpolator,
    Bundleable.Creator<Bundleable>,
    LibraryVersionComponent.VersionExtractor<Context>,
    MNResponder<BillingCountryData, Any?>,
    ObservableOnSubscribe<Any>,
    FailableToDoubleFunction<Any?, Throwable> {

    companion object{
        @JvmField
        val INSTANCE1 = ContactsEmailLoader()
        @JvmField
        val INSTANCE2 = ContactsEmailLoader()
        @JvmField
        val INSTANCE3 = ContactsEmailLoader()
        @JvmField
        val INSTANCE4 = ContactsEmailLoader()
        @JvmField
        val INSTANCE5 = ContactsEmailLoader()
        @JvmField
        val INSTANCE6 = ContactsEmailLoader()
    }

    /**
     * Returns the kind of device ("tv", "watch", "auto", "embedded"), or an empty string.
     */
    override fun extract(context: Context): String {
        @Suppress("DEPRECATION")
        return when {
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION) -> {
                "tv"
            }
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH) -> {
                "watch"
            }
            // The automotive constant exists only from API 23 and the embedded one only from API
            // 26, so older devices skip these checks and fall through to "".
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && context.packageManager.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE) -> {
                "auto"
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && context.packageManager.hasSystemFeature(PackageManager.FEATURE_EMBEDDED) -> {
                "embedded"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Evaluates the named "overshoot" curve at x, widening to Double for the curve and narrowing
     * the result back to Float; the curve is looked up again on every call.
     */
    override fun getInterpolation(x: Float): Float {
        return Easing.getInterpolator("overshoot").get(x.toDouble()).toFloat()
    }

    /**
     * Returns 0.0 for any input, null included.
     */
    override fun applyAsDouble(t: Any?): Double {
        return 0.0
    }

    /**
     * Always throws IllegalStateException, so this instance can't act as a working
     * Bundleable.Creator.
     */
    override fun fromBundle(bundle: Bundle): Bundleable {
        // exoplayer's MediaItem.LiveConfiguration bundle reader (internal keyForField) stood here
        throw IllegalStateException("outside library code, not part of this app")
    }

    /**
     * Requires a non-null argument: null throws NullPointerException through !!.
     */
    override fun accept(t: BillingCountryData?): Any? {
        return t!!.countryName
    }

    /**
     * Collects the email addresses of all device contacts and emits the collected list.
     */
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        PhoneContactsHandler.apply {
            // Starting from an empty list drops entries left by any earlier run of either loader.
            deviceContacts.clear()
        }

        var name: String?
        var email: String?
        val contentResolver = MBApplication.getMainActivity().contentResolver
        // Null projection and selection return every column of every contact; if the query returns
        // null, nothing is added and the empty list is still emitted.
        val cursor =
            contentResolver
                .query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)

        // use closes the cursor after the loop, even if a read throws.
        cursor?.use {

            while (cursor.moveToNext()) {
                var id: String? = cursor.getString(
                    cursor.getColumnIndex(BaseColumns._ID)
                )

                // Per-contact query whose selection becomes "CONTACT_ID column = ?", with the
                // contact's id bound to the placeholder, so only that contact's email rows come
                // back.
                val emailCursor =
                    contentResolver
                        .query(
                            ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                            String.format("%s = ?", ContactsContract.CommonDataKinds.Email.CONTACT_ID),
                            arrayOf(id), null
                        )

                // Each email cursor is closed before the outer loop moves to the next contact.
                emailCursor?.use {

                    while (emailCursor.moveToNext()) {
                        // A contact with two addresses produces two entries carrying the same
                        // display name.
                        name = emailCursor.getString(
                            emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME)
                        )
                        Timber.d("Name: " + name)

                        email = emailCursor.getString(
                            emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)
                        )
                        Timber.d("Email: " + email)

                        // An entry is added only when the address passes isNotBlankOrNull; name
                        // must be non-null here or !! throws.
                        if(email.isNotBlankOrNull()) {
                            PhoneContactsHandler.apply {
                                deviceContacts.add(ContactBody.create(name!!, email!!))
                            }
                        }
                    }
                }
            }
        }
        // The shared list object itself is the single item emitted by this subscription.
        emitter.onNext(PhoneContactsHandler.deviceContacts)
    }
}
