/*
 * Holds what a member row needs: the member, whether its details are expanded, the attribution
 * model for the header, and the id of the space in whose context the row is shown. setMember keeps
 * the member and the attribution model in step.
 */
package com.syrino.android.features.content.shared;

import app.dialogs.NetworkHelper;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.data.json.MemberData;
import com.syrino.android.ui.components.todo_base.BaseComponentModel;

public class MemberListModel extends BaseComponentModel<MemberListModel>
{
    public MemberData member;
    public boolean expanded;
    public AttributionModel memberAttributionModel = new AttributionModel();
    /**
     * Read from the current network when the model is created; later network changes don't alter
     * it unless setSpaceIdContext is called.
     */
    public long spaceIdContext = NetworkHelper.getCurrentNetwork().getId();

    public MemberData getMember()
    {
        return member;
    }

    public AttributionModel getMemberAttributionModel()
    {
        return memberAttributionModel;
    }

    public long getSpaceIdContext()
    {
        return spaceIdContext;
    }

    public boolean isExpanded()
    {
        return this.expanded;
    }

    public MemberListModel setExpanded(boolean expanded)
    {
        this.expanded = expanded;
        return this;
    }

    /**
     * Passes MNString.EMPTY as the permission text.
     */
    public MemberListModel setMember(MemberData member, OwnableSpace space)
    {
        return setMember(member, space, MNString.EMPTY);
    }

    public MemberListModel setMember(MemberData member, OwnableSpace space, MNString permsText)
    {
        // Stores the member and refreshes the attribution model from the same member, space and
        // permission text.
        this.member = member;
        this.memberAttributionModel.updateFromMember(member, space, permsText);

        return this;
    }

    public MemberListModel setSpaceIdContext(long spaceIdContext)
    {
        this.spaceIdContext = spaceIdContext;
        return this;
    }
}
