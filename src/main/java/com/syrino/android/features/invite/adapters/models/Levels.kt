/*
 * Holds ambassador levels for paged display. create copies the given list into items, and empty
 * returns an instance with no items.
 */
package com.syrino.android.features.invite.adapters.models

import com.syrino.android.data.models.generic.SimpleIndexablePageableModel
import com.syrino.android.features.invite.data.AmbassadorLevel

class Levels private constructor() : SimpleIndexablePageableModel<AmbassadorLevel>() {

    companion object {
        fun create(levelList: ArrayList<AmbassadorLevel>): Levels {
            return Levels().apply {
                items.addAll(levelList)
            }
        }

        fun empty(): Levels {
            return Levels().apply { }
        }
    }
}
