package com.syrino.android.ui.listeners

import android.view.View
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.MemberThinData
import com.syrino.android.ui.utils.DialogUtil

/**
 * Opens the member's options (follow, chat, more) in the current network's context.
 */
class MemberMoreClickListener(val member: Any, val kind: Int) : View.OnClickListener
{
    override fun onClick(view: View?)
    {
        DialogUtil.showMemberMoreOptions(member as MemberThinData, Network.current().id, MNConsumer { })
    }
}
