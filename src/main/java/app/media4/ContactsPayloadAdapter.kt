package app.media4

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.util.JsonReader

import androidx.constraintlayout.core.motion.utils.Easing
import androidx.constraintlayout.core.state.Interpolator

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.Rating
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.extensions.empty
import com.syrino.android.presenters.utils.PhoneContactsHandler

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import org.apache.commons.lang3.function.FailableToIntBiFunction

/**
 * One class serves several unrelated callback interfaces, and the caller's interface decides which
 * method runs. Each INSTANCE field is a separate object.
 */
class ContactsPayloadAdapter:
    Interpolator,
    SQLiteEventStore.Function<Cursor, Long?>,
    Bundleable.Creator<Bundleable>,
    ExtractorsFactory,
    LibraryVersionComponent.VersionExtractor<Context>,
    CrashlyticsReportJsonTransform.ObjectParser<Any>,
    ObservableOnSubscribe<Any>,
    FailableToIntBiFunction<Any?, Any?, Throwable>{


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

    /**
     * Applies this function to the given argument.
     *
     * @param t the function argument
     * @return the function result
     */
    override fun apply(t: Cursor): Long? {
        // Advances the cursor one row and reads only column 0; returns null once no row remains.
        return if(!t.moveToNext()) null else t.getLong(0)
    }

    /**
     * @param context Application context.
     * @return the installer package name, or an empty string if there is none
     */
    override fun extract(context: Context): String {
        val packageManager = context.packageManager
        val packageName = context.packageName
        // Null when the installer is unknown, which becomes an empty string below.
        val installerPkgName = packageManager.getInstallerPackageName(packageName)
        return if (installerPkgName == null) "" else FirebaseCommonRegistrar.safeValue(
            installerPkgName
        )
    }

    override fun createExtractors(): Array<Extractor> {
        // A new extractor is built on every call because extractors keep state and must not be
        // shared between media.
        return arrayOf(Ac3Extractor())
    }

    override fun parse(reader: JsonReader): Any {
        return CrashlyticsReportJsonTransform.b(reader)
    }

    override fun getInterpolation(x: Float): Float {
        // The spline is parsed again from this string on every call.
        return Easing.getInterpolator("spline(0.0, 0.2, 0.4, 0.6, 0.8 ,1.0, 0.8, 1.0, 0.9, 1.0)")
            .get(x.toDouble()).toFloat()
    }

    /**
     * Applies this function to the given arguments.
     *
     * @param t the first function argument
     * @param u the second function argument
     * @return the function result
     * @throws Throwable Thrown when the function fails.
     */
    override fun applyAsInt(t: Any?, u: Any?): Int {
        // Always returns 0, whatever the arguments.
        return 0
    }

    /**
     * @return an array of new extractor instances for a media file with the given {@code uri} and
     * {@code responseHeaders}.
     * <p>
     * Note that extractors are stateful, and the returned array must not be reused for any other
     * media.
     */
    override fun createExtractors(uri: Uri?, responseHeaders: MutableMap<String, MutableList<String>>?): Array<Extractor> {
        // Defers to the interface default implementation.
        return super.createExtractors(uri, responseHeaders)
    }

    override fun fromBundle(bundle: Bundle): Bundleable {
        val builder = MediaMetadata.Builder()
        // Absent keys leave these fields null. Field 7 is a Uri, field 10 raw artwork bytes, and
        // field 1000 an extras bundle.
        builder.setTitle(bundle.getCharSequence(MediaMetadata.keyForField(0)))
            .setArtist(bundle.getCharSequence(MediaMetadata.keyForField(1)))
            .setAlbumTitle(bundle.getCharSequence(MediaMetadata.keyForField(2)))
            .setAlbumArtist(bundle.getCharSequence(MediaMetadata.keyForField(3)))
            .setDisplayTitle(bundle.getCharSequence(MediaMetadata.keyForField(4)))
            .setSubtitle(bundle.getCharSequence(MediaMetadata.keyForField(5)))
            .setDescription(bundle.getCharSequence(MediaMetadata.keyForField(6)))
            .setMediaUri(bundle.getParcelable<Uri>(MediaMetadata.keyForField(7)))
            .setArtworkData(bundle.getByteArray(MediaMetadata.keyForField(10)))
            .setArtworkUri(bundle.getParcelable<Uri>(MediaMetadata.keyForField(11)))
            .setExtras(bundle.getBundle(MediaMetadata.keyForField(1000)))
        // The key may be present but hold null, so both checks are needed before the rating is
        // rebuilt.
        if (bundle.containsKey(MediaMetadata.keyForField(8))) {
            val ratingBundle = bundle.getBundle(MediaMetadata.keyForField(8))
            if (ratingBundle != null) {
                builder.setUserRating(Rating.CREATOR.fromBundle(ratingBundle))
            }
        }
        if (bundle.containsKey(MediaMetadata.keyForField(9))) {
            val ratingBundle = bundle.getBundle(MediaMetadata.keyForField(9))
            if (ratingBundle != null) {
                builder.setOverallRating(Rating.CREATOR.fromBundle(ratingBundle))
            }
        }
        // The int and boolean fields are set only when their key exists; otherwise getInt or
        // getBoolean would store a 0 or false that was never written.
        if (bundle.containsKey(MediaMetadata.keyForField(12))) {
            builder.setTrackNumber(bundle.getInt(MediaMetadata.keyForField(12)))
        }
        if (bundle.containsKey(MediaMetadata.keyForField(13))) {
            builder.setTotalTrackCount(bundle.getInt(MediaMetadata.keyForField(13)))
        }
        if (bundle.containsKey(MediaMetadata.keyForField(14))) {
            builder.setFolderType(bundle.getInt(MediaMetadata.keyForField(14)))
        }
        if (bundle.containsKey(MediaMetadata.keyForField(15))) {
            builder.setIsPlayable(bundle.getBoolean(MediaMetadata.keyForField(15)))
        }
        if (bundle.containsKey(MediaMetadata.keyForField(16))) {
            builder.setYear(bundle.getInt(MediaMetadata.keyForField(16)))
        }
        // A Bundle with none of these keys still yields a metadata object with every field unset.
        return builder.build()
    }

    /**
     * Collects the device contacts that have a phone number and emits the collected list.
     */
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        PhoneContactsHandler.apply {
            // The shared list is emptied first, so each run rebuilds it instead of appending
            // duplicates. ContactsEmailLoader fills the same list.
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

        // Data rows cover every mime type, so one contact can return many rows, and the rows are
        // filtered below.
        val cursor =
            MBApplication.getMainActivity().contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                projection,
                null,
                null,
                null
            )
        // A null cursor adds no rows, and the cleared list is still emitted below.
        cursor?.use {
            var name: String?
            var number: String
            while (cursor.moveToNext()) {
                name =
                    cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                // Email is never filled in by this loader, so each entry carries an empty string.
                var email: String = String.empty()
                var mimeType: String? =
                    cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.MIMETYPE))
                // Only phone rows are kept, so a contact with two numbers becomes two entries.
                if (mimeType == ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE) {
                    number =
                        cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    var thumbUri: String? =
                        cursor.getString(
                            cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI)
                        )
                    if (thumbUri == null) {
                        // A contact without a thumbnail is stored with an empty string, not null.
                        thumbUri = String.empty()
                    }
                    PhoneContactsHandler.apply {
                        // Throws NullPointerException if a phone row has no display name.
                        deviceContacts.add(ContactBody.create(name!!, email, number, thumbUri))
                    }
                }
            }
        }
        // Emits the shared list object itself. This runs once per subscription, even when no
        // contact was found.
        emitter.onNext(PhoneContactsHandler.deviceContacts)
    }


}
