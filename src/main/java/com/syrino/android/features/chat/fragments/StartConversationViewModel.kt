package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.Person
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil

/**
 * Starts a private conversation with the chosen members. Members given only by id are fetched
 * first; the conversation screen then finds an existing conversation with them or begins one.
 */
class StartConversationViewModel(
    private val members: ArrayList<Person>,
    private val userIds: ArrayList<Long> = ArrayList(),
) {

    /** Opens the conversation; with [showLoading] a loading dialog covers the member fetch. */
    fun enter(showLoading: Boolean) {
        val pending = userIds.filter { id -> members.none { it.id == id } }
        if (pending.isEmpty()) {
            PairConversationDetailFragment.launchForMembers(members)
            return
        }
        if (showLoading) LoadingDialog.showDark()
        fetchMembers(pending, 0)
    }

    private fun fetchMembers(ids: List<Long>, index: Int) {
        if (index >= ids.size) {
            LoadingDialog.close()
            PairConversationDetailFragment.launchForMembers(members)
            return
        }
        NetworkPresenter.getMember(MBApplication.getMainActivity(), ids[index], MNConsumer<MemberData> { member ->
            members.add(Person.create(member))
            fetchMembers(ids, index + 1)
        }, MNConsumer<CommandError> { error ->
            LoadingDialog.close()
            DialogUtil.showError(error)
        })
    }
}
