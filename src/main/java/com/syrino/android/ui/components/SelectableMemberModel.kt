/*
 * Holds one pickable member: its data, the avatar's tracking mode, and the selection and
 * multi-select flags. The avatar is derived on each read, and copy carries all four fields over
 * after the base fields.
 */
package com.syrino.android.ui.components

import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A member in a list the user picks from. With multi-select each row shows whether it is
 * selected.
 */
open class SelectableMemberModel : BaseComponentModel<SelectableMemberModel>()
{
    /**
     * The JVM name keeps the property setter apart from the fluent setMemberData, which takes the
     * same argument and differs only in return type.
     */
    @set:JvmName("assignMemberData")
    var memberData: PersonThinData = PersonThinData()

    var updateTrackingMode: Avatar.UpdateTrackingMode = Avatar.UpdateTrackingMode.ALL_STATUS

    var isSelected: Boolean = false

    @set:JvmName("assignMultiSelectEnabled")
    var multiSelectEnabled: Boolean = false

    /**
     * A new Avatar on every read, so changes to memberData or updateTrackingMode show up on the
     * next read; subclasses may override it.
     */
    open val avatar: Avatar
        get() = Avatar.createForPerson(memberData, updateTrackingMode)

    /**
     * Only the member change marks the model dirty; setMultiSelectEnabled does not.
     */
    fun setMemberData(member: PersonThinData): SelectableMemberModel = apply { memberData = member; markDirty() }

    fun setMultiSelectEnabled(enabled: Boolean): SelectableMemberModel = apply { multiSelectEnabled = enabled }

    override fun copy(source: SelectableMemberModel)
    {
        super.copy(source)
        memberData = source.memberData
        updateTrackingMode = source.updateTrackingMode
        isSelected = source.isSelected
        multiSelectEnabled = source.multiSelectEnabled
    }
}
