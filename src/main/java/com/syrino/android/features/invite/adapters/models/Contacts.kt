/*
 * Holds a pageable list of contacts that a search term can narrow. create fills both the full
 * backing list and the visible items. filter then rebuilds items from the backing list, so
 * repeated searches never lose contacts.
 */
package com.syrino.android.features.invite.adapters.models

import com.syrino.android.data.contracts.FilterableModel
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.data.models.generic.SimpleIndexablePageableModel

class Contacts private constructor() : SimpleIndexablePageableModel<ContactBody>(), FilterableModel {
    /** Every contact given to create; items holds those matching the current search term. */
    private val allContacts = ArrayList<ContactBody>()

    override fun filter(term: String) {
        items.clear()
        // A blank term restores every contact. Names match case-insensitively and phones by plain
        // substring, so "an" matches "Anna" and "55" matches "555-0100".
        items.addAll(allContacts.filter { term.isBlank() || it.name.contains(term, true) || it.phone.contains(term) })
    }

    companion object {
        fun create(contactList: ArrayList<ContactBody>): Contacts {
            return Contacts().apply {
                items.addAll(contactList)
                allContacts.addAll(contactList)
            }
        }

        fun empty(): IndexablePageableModel<ContactBody> {
            // Nothing is added to the backing list, so filtering an empty instance always yields
            // no items.
            return Contacts().apply { }
        }
    }
}
