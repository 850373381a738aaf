/*
 * Runs the invite-from-contacts path against a fake contacts provider registered under the
 * contacts authority. The test taps the entry and then "Okay", reads the permission request the
 * activity made, and answers it as a device would, granting only declared permissions. It then
 * feeds that answer back to the activity. The contacts list must then show the provider's single
 * row, and tapping it must start a text message to that number. The provider must be registered
 * before the screen queries it.
 */
package com.syrino.android.features.invite

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import com.syrino.android.features.chat.awaitText
import com.syrino.android.features.chat.tap
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** C4: "Invite from contacts" asks for the contacts, lists the phone's, and a tapped one gets a text message with the link. */
@RunWith(RobolectricTestRunner::class)
class InviteFromContactsTest : AppTest() {

    /** The phone's contacts: one with a number. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(projection).apply {
                // Returns one row for any query: each requested column gets the name, the number
                // or the phone MIME type, and any other column gets null, so the row fits whatever
                // projection the app asks for.
                addRow(projection!!.map { mapOf(Phone.DISPLAY_NAME to "Dana Smith", Phone.NUMBER to "+15550100", Phone.MIMETYPE to Phone.CONTENT_ITEM_TYPE)[it] })
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun aContactGetsTheInvitation() {
        // Registered before sign-in, so the fake provider is already in place whenever the app
        // first queries contacts.
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        val activity = signIn("ada@example.org", "lovelace123")
        InviteFragment().show()
        tap("Invite from contacts")
        tap("Okay")
        // The last permission request the activity made, including its request code and requested
        // permissions.
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(Manifest.permission.READ_CONTACTS in request.requestedPermissions)
        // the member allows it; as on a phone, only what the app declares can be granted
        val app = RuntimeEnvironment.getApplication()
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty()
        // Results follow the order of the requested permissions, because
        // onRequestPermissionsResult pairs the two arrays by index.
        val results = request.requestedPermissions.map { if (it in declared) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        // Also grants on the shadow application, so later permission checks agree with the result
        // the activity is handed.
        request.requestedPermissions.filter { it in declared }.forEach { shadowOf(app).grantPermissions(it) }
        // Delivers the answer to the activity with the request code it used, as the system would
        // after the member chooses.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results.toIntArray())
        awaitText("Dana Smith")
        // Drains earlier started activities, so the next one read is the tap's.
        while (shadowOf(app).nextStartedActivity != null) Unit
        tap("Dana Smith")
        val sms = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        assertEquals("smsto:+15550100", sms.dataString)
    }
}
