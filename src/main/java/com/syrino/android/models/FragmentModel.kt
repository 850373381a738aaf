package com.syrino.android.models

import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * State a fragment or dialog keeps for the time its UI is up (MBFragment/MBDialog create it on
 * first resume, onCreateFragmentModel lets screens substitute their own). Temporary fields hold
 * values handed between a flow's start and its result, e.g. the Stripe payload kept between
 * starting the payment sheet and getting its result ("field:stripe_payload").
 */
open class FragmentModel(val handler: SubscriptionHandler)
{
    private val temporaryFields = HashMap<String, Any?>()

    /** Stores [value] under [key], replacing any earlier value. */
    fun attachTemporaryField(key: String, value: Any?): FragmentModel
    {
        temporaryFields[key] = value
        return this
    }

    /** The value stored under [key], or null. */
    fun getField(key: String): Any? = temporaryFields[key]

    fun hasField(key: String): Boolean = temporaryFields.containsKey(key)

    /** Removes and returns the value stored under [key]. */
    fun removeField(key: String): Any? = temporaryFields.remove(key)

    fun clearTemporaryFields()
    {
        temporaryFields.clear()
    }
}
