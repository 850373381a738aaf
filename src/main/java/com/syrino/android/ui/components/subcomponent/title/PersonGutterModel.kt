/*
 * Holds the person shown in a title bar gutter and an avatar tracking mode, both null until set;
 * these setters chain and don't call markDirty.
 */
package com.syrino.android.ui.components.subcomponent.title

import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar

class PersonGutterModel : BaseGutterModel<PersonGutterModel>()
{
    var person: PersonThinData? = null
        private set

    var trackingMode: Avatar.UpdateTrackingMode? = null
        private set

    fun setPerson(person: PersonThinData): PersonGutterModel
    {
        this.person = person
        return this
    }

    fun setTrackingMode(trackingMode: Avatar.UpdateTrackingMode): PersonGutterModel
    {
        this.trackingMode = trackingMode
        return this
    }
}
