package com.syrino.android.features.invite.adapters.models

import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.data.models.generic.SimpleIndexablePageableModel

/**
 * The private constructor means instances come only from create or empty.
 */
class Contacts private constructor() : SimpleIndexablePageableModel<ContactBody>(){
    companion object {
        /**
         * The elements are added to items, so later changes to contactList itself are not
         * reflected.
         */
        fun create(contactList: ArrayList<ContactBody>): Contacts {
            return Contacts().apply {
                items.addAll(contactList)
            }
        }

        fun empty(): IndexablePageableModel<ContactBody> {
            return Contacts().apply { }
        }
    }
}
