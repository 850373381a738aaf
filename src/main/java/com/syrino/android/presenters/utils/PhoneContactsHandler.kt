package com.syrino.android.presenters.utils

import android.provider.ContactsContract
import app.media4.ContactsEmailLoader
import app.media4.ContactsPayloadAdapter
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.presenters.threads.AsyncExecutor
import io.reactivex.Observable
import timber.log.Timber

/**
 * Reads the device's contacts (READ_CONTACTS must be granted) off the main thread for inviting
 * people: by e-mail address (app.media4.ContactsEmailLoader) or by phone number
 * (app.media4.ContactsPayloadAdapter). Both loaders fill [deviceContacts] and emit it.
 */
object PhoneContactsHandler
{
    /** The contacts of the last read, shared by both loaders. */
    @JvmField
    val deviceContacts: ArrayList<ContactBody> = ArrayList()

    @JvmStatic
    fun fetchContactMailList(handler: SubscriptionHandler, onSuccess: MNConsumer<in List<ContactBody>>, onError: MNConsumer<in CommandError>) =
        fetch(handler, Observable.create(ContactsEmailLoader()), onSuccess, onError)

    @JvmStatic
    fun fetchContactPhoneList(handler: SubscriptionHandler, onSuccess: MNConsumer<in List<ContactBody>>, onError: MNConsumer<in CommandError>) =
        fetch(handler, Observable.create(ContactsPayloadAdapter()), onSuccess, onError)

    /** The URI the loaders read, for callers that observe contact changes. */
    @JvmStatic
    fun contactsUri() = ContactsContract.Contacts.CONTENT_URI

    private fun fetch(handler: SubscriptionHandler, source: Observable<Any>, onSuccess: MNConsumer<in List<ContactBody>>, onError: MNConsumer<in CommandError>)
    {
        AsyncExecutor.execute(handler, source.take(1),
            MNConsumer { _ -> onSuccess.accept(ArrayList(deviceContacts)) },
            MNConsumer { error ->
                Timber.w(error, "Reading device contacts failed")
                onError.accept(CommandError.genericClientError(error.message ?: "Unable to read contacts"))
            })
    }
}
