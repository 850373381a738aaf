package com.syrino.android.features.invite.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.presenters.utils.ExternalServiceHelper
import java.io.Serializable

/**
 * Invites one contact: opens the messages app addressed to their phone with the invitation text.
 */
class InviteContactAction(
    private val message: String,
    private val contact: ContactBody,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        ExternalServiceHelper.openSmsApp(message, contact.phone)
    }
}
