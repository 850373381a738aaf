/*
 * Fills the shared PhoneContactsHandler.deviceContacts list with one entry per phone-number row of
 * the contacts data table, then emits that list. A single query over all data rows is filtered by
 * mime type, so each number becomes its own entry with the display name, an empty email and a
 * thumbnail URI or empty string. The list is the same one ContactsEmailLoader clears and fills, so
 * a later subscription of either class replaces what this one produced.
 */
package app.media4

import android.provider.ContactsContract


import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.extensions.empty
import com.syrino.android.presenters.utils.PhoneContactsHandler

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe


/**
 * Reads the device contacts (PhoneContactsHandler subscribes it to an Observable); the INSTANCE
 * fields are separate objects.
 */
class ContactsPayloadAdapter:
    ObservableOnSubscribe<Any> {


    companion object{
        @JvmField
        val INSTANCE1 = ContactsPayloadAdapter()
        @JvmField
        val INSTANCE2 = ContactsPayloadAdapter()
        @JvmField
        val INSTANCE3 = ContactsPayloadAdapter()
        @JvmField
        val INSTANCE4 = ContactsPayloadAdapter()
        @JvmField
        val INSTANCE5 = ContactsPayloadAdapter()
        @JvmField
        val INSTANCE6 = ContactsPayloadAdapter()
        @JvmField
        val INSTANCE7 = ContactsPayloadAdapter()
    }

    // The other interfaces' bodies (androidx constraintlayout-core Easing, datatransport's SQLiteEventStore,
    // exoplayer's Bundleable/ExtractorsFactory, Firebase's LibraryVersionComponent and Crashlytics'
    // report parser, commons-lang's FailableToIntBiFunction) were outside library code, not part of this app.

    /**
     * Collects the device contacts that have a phone number and emits the collected list.
     */
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        PhoneContactsHandler.apply {
            // Clearing first means entries from any earlier run, including email entries from
            // ContactsEmailLoader, are discarded.
            deviceContacts.clear()
        }

        var projection = arrayOf<String?>(
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
            ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.MIMETYPE
        )

        // Data.CONTENT_URI returns every data row of every contact (names, emails, phones and so
        // on), which is why rows are filtered by mime type below.
        val cursor =
            MBApplication.getMainActivity().contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                projection,
                null,
                null,
                null
            )
        // use closes the cursor when the loop ends; a null cursor skips straight to emitting the
        // empty list.
        cursor?.use {
            var name: String?
            var number: String
            while (cursor.moveToNext()) {
                name =
                    cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                // Stays empty for every entry built here; only ContactsEmailLoader supplies
                // addresses.
                var email: String = String.empty()
                var mimeType: String? =
                    cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.MIMETYPE))
                // Only phone rows pass, so a contact with two numbers yields two entries and one
                // with no number yields none.
                if (mimeType == ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE) {
                    number =
                        cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    var thumbUri: String? =
                        cursor.getString(
                            cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI)
                        )
                    // A contact without a photo gets an empty string here, so ContactBody.create
                    // always receives a non-null thumbnail value.
                    if (thumbUri == null) {
                        thumbUri = String.empty()
                    }
                    PhoneContactsHandler.apply {
                        // name must be non-null at this point or !! throws NullPointerException.
                        deviceContacts.add(ContactBody.create(name!!, email, number, thumbUri))
                    }
                }
            }
        }
        // The shared list object itself is the single item emitted.
        emitter.onNext(PhoneContactsHandler.deviceContacts)
    }


}
